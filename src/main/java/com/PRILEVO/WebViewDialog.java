/*
 * Shows a full-screen dialog that loads a reward web page in a WebView, with a 44dp exit bar along
 * the bottom, or an offline message when PaymentCtl reports no connection. Links whose URL starts
 * with "exchange" are caught in QMWebViewClient and routed to one of three redemption flows. Each
 * flow shows a spinner, posts the player's IMSI, channel id and a key or code to a server on a
 * background thread, then returns to the main looper to read the reply. Replies that mean success
 * hand items to the game through FaDaoJu, and most of them close the dialog. The hosting Activity
 * must stay alive for the whole round trip, since the callbacks use its context.
 */
package com.PRILEVO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BRATETIA.RunbarGGBond.egame.R;
import com.Melvalia.PaymentCtl;
import com.szgd.Runningzombies.egame.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WebViewDialog extends Dialog{
	WebView mWebView = null;
	private ProgressBar mProgressBar;
	private String mUrl;
	private Activity activity;
	private String urp = "";
	final Runnable mnewtoast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getContext(), "使用三分钟即可获得积分",
					Toast.LENGTH_LONG).show();
		}
	};
	final Runnable mMakeNotice = new Runnable() {
		@Override
		public void run() {

			Toast.makeText(getContext(), "应用已经开始下载", Toast.LENGTH_LONG)
					.show();
		}
	};

	final Runnable mDuplicateDownload = new Runnable() {
		@Override
		public void run() {

			Toast.makeText(getContext(), "该应用已经在下载中，不需重复下载",
					Toast.LENGTH_LONG).show();

		}
	};

	final Runnable mInstalledApp = new Runnable() {
		@Override
		public void run() {

			Toast.makeText(getContext(), "该应用已经安装过", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * The context must be an Activity, or the cast throws ClassCastException; the Activity is kept
	 * so that the redemption threads can read the channel id from it. The WebView, and with it
	 * QMWebViewClient, is only created on the online branch, so mProgressBar is only touched by
	 * the client when it has been built. In both branches the bottom bar is added last, so it lies
	 * above the content in z-order. The window size is set after setContentView so the dialog
	 * fills the screen whichever layout was chosen.
	 */
	public WebViewDialog(Context context, String url) {
		super(context);
		activity = (Activity) context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUrl = url;

		RelativeLayout rootLayout = new RelativeLayout(getContext());
		if (PaymentCtl.isOnline(getContext())) {
			mWebView = new WebView(getContext());
			mWebView.setWebViewClient(new QMWebViewClient());
			mWebView.setWebChromeClient(new WebChromeClient());
			mWebView.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

			mProgressBar = new ProgressBar(getContext(), null,
					android.R.attr.progressBarStyleLarge); // 风火轮ProgressBar
			mProgressBar.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mProgressBar.setLayoutParams(progressParams);
			// The WebView fills the whole root, so the 44dp bar added below overlaps the bottom of
			// the page rather than shrinking it.
			rootLayout.addView(mWebView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rootLayout.addView(mProgressBar);
			rootLayout.addView(getBottomToolsBar());
			setContentView(rootLayout);
			// Loading starts only after the view tree is set, so onPageStarted always finds the
			// progress bar already attached.
			mWebView.loadUrl(mUrl);
		} else {
			TextView mTextView = new TextView(getContext());
			mTextView.setText("连接失败,请检查网络或返回重试");
			RelativeLayout.LayoutParams textParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
			rootLayout.addView(mTextView, textParams1);
			rootLayout.setBackgroundColor(Color.WHITE);
			rootLayout.addView(getBottomToolsBar());
			setContentView(rootLayout);
		}
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Back steps through the WebView history first and closes the dialog only when there is no
	 * page to go back to, or when there is no WebView because the device was offline. Returning
	 * true marks back as handled; every other key goes to Dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((KeyEvent.KEYCODE_BACK == keyCode) && (mWebView != null) && (mWebView.canGoBack())) {
			mWebView.goBack();
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			dismiss();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;

	}

	private class QMWebViewClient extends WebViewClient {

		public QMWebViewClient() {

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// bringToFront raises the spinner above the WebView and the bottom bar on each new
			// page load.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.bringToFront();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The whole content, toolbar included, is swapped for a white error screen, so from
			// then on only the back key can close the dialog.
			RelativeLayout errorLayout = new RelativeLayout(getContext());
			TextView errorText = new TextView(getContext());
			errorText.setText("***连接失败,请检查网络或返回重试***");
			RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			errorLayout.addView(errorText, errorParams);
			errorLayout.setBackgroundColor(Color.WHITE);
			setContentView(errorLayout);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("exchange")) {
				if (url.length() > 11) {
					final String key = url.substring(11);
					// Keys 1 and 4 only ask the user to confirm before calling their flow, while
					// key 2 first collects a code from the user.
					if ("1".equals(key)) {
						Dialog alertDialog = new AlertDialog.Builder(
								getContext()).setTitle("温馨提示").setMessage("确认兑换奖品？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												exchange_zajindan(key);
											}
										}).setNegativeButton("取消", null).create();
						alertDialog.show();
					} else if ("2".equals(key)) {
						final EditText edit = new EditText(getContext());
						Dialog alertDialog = new AlertDialog.Builder(
								getContext())
								.setTitle("兑换码兑换")
								.setView(edit)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Prepending "" turns the Editable into a String, so
												// an empty field compares equal to "" and is stopped
												// here before any request is sent.
												String awardCode = "" + edit.getText();
												if (awardCode.equals("")) {
													Toast.makeText(getContext(), "兑奖码不能为空", Toast.LENGTH_SHORT).show();
												} else {
													exchange_duihuan(awardCode);
												}
											}
										}).setNegativeButton("取消", null)
								.create();
						alertDialog.show();
					}  else if ("4".equals(key)) {
						Dialog alertDialog = new AlertDialog.Builder(
								getContext()).setTitle("温馨提示").setMessage("确认兑换奖品？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												exchange_zhuanpan(key);
											}
										}).setNegativeButton("取消", null).create();
						alertDialog.show();
					}
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	/**
	 * Builds a bar 44dp high, converted through DensityUtil, and pinned to the parent's bottom
	 * edge. Its only control is an exit button whose weight is 1 inside a horizontal LinearLayout;
	 * clicking it closes the dialog.
	 */
	private android.view.View getBottomToolsBar() {
		RelativeLayout bottomlayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil
				.DipToPixels(getContext(), 44));
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlayout
				.setBackgroundResource(R.drawable.lcwx_banner);
		bottomlayout.setLayoutParams(bottomLayoutParams);

		LinearLayout toolsLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams toolsLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		toolsLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomlayout.addView(toolsLayout, toolsLayoutParams);

		ImageButton button = new ImageButton(getContext());
		button.setBackgroundResource(android.R.color.transparent);
		button.setImageResource(R.drawable.lcwx_exit);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.weight = 1;
		toolsLayout.addView(button, buttonLayoutParams);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Swaps the pressed image on ACTION_DOWN and restores it on ACTION_UP. Returning false
		// leaves the event unconsumed, so the click listener above still fires.
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageButton imgBtn = (ImageButton) v;
				if (imgBtn.isEnabled()) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						imgBtn.setImageResource(R.drawable.lcwx_exit_on);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imgBtn.setImageResource(R.drawable.lcwx_exit);
					}
				}
				return false;
			}
		});
		return bottomlayout;
	}

	/**
	 * Runs the network call off the main thread; if anything throws, the error is swallowed and
	 * res stays null. The reply is then handled on the main looper, because the toasts, dialogs
	 * and dismiss calls all need the UI thread. Replies "3", "4" and "5" each grant a fixed set of
	 * items and close the dialog. "0" means nothing is left to redeem, and any other reply, null
	 * included, shows the retry toast with the dialog still open.
	 */
	public void exchange_zajindan(final String key) {
		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		// Stops a tap outside the spinner from dismissing it while the request is still running.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		new Thread() {
			public void run() {
				String res = null;
				try {

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "29");
					params.put("imsi", TelephoneUtils.getIMSI(getContext()));
					params.put("ChannelID", TelephoneUtils
							.getChannelID(activity, "channelId") + "");
					res = ApiClient
							.http_post(
									"http://app.reward-service.example:9448/benpaoAct/eggs/isExchange.php",
									params, null);

				} catch (Exception e) {

				}
				final String result = res;
				Looper looper = Looper.getMainLooper();
				Handler handler = new Handler(looper);
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						if ("3".equals(result)) {
							FaDaoJu("10009", "3");
							FaDaoJu("10044", "3");
							FaDaoJu("10041", "3800");
							Toast.makeText(getContext(), "兑换成功,获得磁铁3个、护盾3个、金币3800", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换通关GG包").show();
							dismiss();
						} else if ("4".equals(result)) {
							FaDaoJu("10042", "60");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换小钻石x60").show();
							dismiss();
						} else if ("5".equals(result)) {
							FaDaoJu("10044", "3");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换补充护盾x3").show();
							dismiss();
						} else if ("0".equals(result)) {
							Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			};
		}.start();
	}

	/**
	 * Expects a JSON reply holding status, typeAndNumber and note. A null or empty reply leaves
	 * status at -99, which falls to the retry toast in the default branch. If the JSON lacks a
	 * status key, optInt returns 0, so that case shows the already-used message. A network failure
	 * or a JSON parse error goes to the catch block, which still dismisses the spinner before it
	 * shows the retry toast. Unlike the other two flows, this one never closes the WebView dialog.
	 */
	public void exchange_duihuan(final String awardCode) {
		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		new Thread() {
			public void run() {
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					String imsi =TelephoneUtils.getIMSI(getContext());
					String ChannelID = TelephoneUtils.getChannelID(
							activity, "channelId")
							+ "";
					params.put("imsi", imsi);
					params.put("ProID", "29");
					params.put("ChannelID", ChannelID);
					params.put("awardCode", awardCode);
					String res = ApiClient.http_post(
							"http://app.reward-service.example:9448/benpaoAct/Exchange/isExchange.php",
							params, null);
					Log.i("tedu","res = " +res);
					// -99 is a sentinel that matches no case in the switch below, so it always
					// lands in the default retry branch.
					int status = -99;
					String typeAndNumber = "";
					String note = "";
					if (res != null && !"".equals(res)) {
						JSONObject jsonObj = new JSONObject(res);
						status = jsonObj.optInt("status");
						typeAndNumber = jsonObj.optString("typeAndNumber");
						Log.i("tedu", "typeAndNumber" + typeAndNumber);
						note = jsonObj.optString("note");
					}
					Log.i("tedu", "apple-status = " + status + "，note = " + note);
					// Copies the values into final locals so the Runnable posted to the main
					// thread can capture them.
					final int fStatus = status;
					final String ftypeAndNumber = typeAndNumber;
					final String fNote = note;
					Looper looper = Looper.getMainLooper();
					Handler handler = new Handler(looper);
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							switch (fStatus) {
								case -1:
									Toast.makeText(getContext(), "抱歉，无效兑换码", Toast.LENGTH_SHORT).show();
									break;
								case 0:
									Toast.makeText(getContext(), "该兑换码已使用", Toast.LENGTH_SHORT).show();
									break;
								// typeAndNumber is parsed by getMapByString, and each key and
								// value pair becomes one FaDaoJu grant. Because the map is a
								// HashMap, the grants are made in no set order.
								case 1:
									HashMap<CharSequence, CharSequence> map = getMapByString(ftypeAndNumber);
									Log.i("tedu", "ftypeAndNumber" + ftypeAndNumber);
									Iterator<Map.Entry<CharSequence, CharSequence>> entry = map.entrySet().iterator();
									while (entry.hasNext()) {
										Map.Entry<CharSequence, CharSequence> et = entry.next();
										FaDaoJu(et.getKey() + "", et.getValue() + "");
									}
									Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
									// The server's note is shown in an alert only when it is not
									// blank once trimmed.
									if (!"".equals("" + fNote.trim())) {
										new AlertDialog.Builder(getContext()).setMessage("" + fNote.trim()).create().show();
									}
									break;
								// Status 2 only hides the spinner and shows nothing to the user.
								case 2:
									break;
								default:
									Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
									break;
							}
						}
					});
				} catch (Exception e) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}
	
	/**
	 * Follows the same thread, swallow and post pattern as exchange_zajindan. Here, though, the
	 * reply is matched against whole literal strings. In the first four cases the grants repeat
	 * the reply itself: each part between pipes is split after its first five characters, so
	 * "10042100" grants FaDaoJu("10042", "100"). Replies "8" and "9" grant nothing but still
	 * report success and close the dialog.
	 */
	public void exchange_zhuanpan(final String key) {
		Log.e("tedu", "key=" + key);
		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		new Thread() {
			public void run() {
				String res = null;
				try {

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "29");
					params.put("imsi", TelephoneUtils.getIMSI(getContext()));
					params.put("ChannelID", TelephoneUtils
							.getChannelID(activity, "channelId") + "");
					res = ApiClient
							.http_post(
									"http://app.reward-service.example:9448/benpaoAct/award/isExchange.php",
									params, null);

				} catch (Exception e) {

				}
				final String result = res;
				Log.e("tedu", "result=" + result);
				Looper looper = Looper.getMainLooper();
				Handler handler = new Handler(looper);
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						if ("10042140|100436|100418888".equals(result)) {
							FaDaoJu("10042", "140");
							FaDaoJu("10043", "3");
							FaDaoJu("10041", "8888");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
							dismiss();
						} else if ("100409|100433|100419999".equals(result)) {
							FaDaoJu("10040", "9");
							FaDaoJu("10043", "3");
							FaDaoJu("10041", "9999");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
							dismiss();
						} else if ("10042100".equals(result)) {
							FaDaoJu("10042", "100");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
							dismiss();
						} else if ("100443".equals(result)) {
							FaDaoJu("10044", "3");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
							dismiss();
						} else if ("7".equals(result)) {
							FaDaoJu("10041", "1000");
							FaDaoJu("10042", "10");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
							dismiss();
						} else if ("8".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("9".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("0".equals(result)) {
							Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			};
		}.start();
	}

	/**
	 * Both arguments are parsed with Integer.parseInt, so a non-numeric or empty value throws
	 * NumberFormatException. That exception is caught here, together with any Throwable from the
	 * game call, and turned into a failure toast. Callers grant several items one call at a time,
	 * so one bad item can show a failure toast while its siblings are still granted.
	 */
	public void FaDaoJu(String number, String count) {
		try {
			UnityPlayerActivity.GameActGift(Integer.parseInt(number),
					Integer.parseInt(count));
		} catch (Throwable e) {
			Log.i("", "apple-发道具异常");
			Toast.makeText(getContext(), "兑换失败", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Splits the line at each '|' and keys every part by its first five characters, the rest of
	 * the part being the value. For example, "10041500|100443" yields {"10041":"500",
	 * "10044":"3"}. A part shorter than five characters makes subSequence throw; the Throwable is
	 * logged and that part is skipped. Each pass shortens line, or sets it to null on the last
	 * part, so the loop always ends. A repeated key keeps only its last value. Null or empty input
	 * gives an empty map.
	 */
	private HashMap<CharSequence, CharSequence> getMapByString(String line) {
		HashMap<CharSequence, CharSequence> map = new HashMap<CharSequence, CharSequence>();
		Log.i("tedu", "apple-活动-道具参数e=" + line);
		CharSequence sLine = "";
		while (line != null && !"".equals(line)) {
			try {
				if (line.contains("|")) {
					sLine = line + "";
					// The end index comes from the first '|', so sLine keeps only the current
					// part, and line keeps everything after that pipe for the next pass.
					sLine = sLine.subSequence(0, line.indexOf("|"));
					line = "" + line.subSequence(line.indexOf("|") + 1,
							line.length());
				} else {
					sLine = line;
					line = null;
				}
				if (sLine != null || !"".equals(sLine)) {
					CharSequence index = sLine.subSequence(0, 5);
					CharSequence value = sLine.subSequence(5, sLine.length());

					map.put(index, value);
				}
			} catch (Throwable e) {
				Log.i("", "apple-活动-道具参数异常-e=" + e);
			}
		}
		return map;
	}

}
