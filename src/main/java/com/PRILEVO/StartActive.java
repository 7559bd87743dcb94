/*
 * On the UI thread, opens a WebViewDialog on an activity page when PaymentCtl.isOnline reports a
 * connection, and otherwise shows an alert asking the user to connect.
 */
package com.PRILEVO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.Melvalia.PaymentCtl;

public class StartActive {

	public static void start(final Activity activity) {
		Log.i("tedu", "进入网址");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (PaymentCtl.isOnline(activity)) {
						Log.i("tedu", "进入网址");
						// The page URL carries the channel ID read through TelephoneUtils, the
						// IMSI and a fixed ProID of 29, concatenated without encoding.
						WebViewDialog loading = new WebViewDialog(activity, "http://app.promo-host.example:9448/allAct/index.php?ChannelID="
								+TelephoneUtils.getChannelID(activity,"channelId")
								+ "&imsi="+ TelephoneUtils.getIMSI(activity)
								+ "&ProID=29");

						// This log line is built separately: it puts ProID first and leaves out
						// the IMSI, so it does not match the requested URL.
						Log.i("", "apple-活动-="+"http://app.promo-host.example:9448/allAct/index.php?ProID=29"+"&ChannelID="+TelephoneUtils.getChannelID(activity, "channelId"));

						loading.show();
					} else {
						// Both buttons only dismiss the dialog; nothing retries the connectivity
						// check.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setTitle("你的手机处于断网状态，请连网");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				} catch (Exception e) {
					// An exception while building or showing either dialog is printed and dropped.
					e.printStackTrace();
				}
			}
		});

	}
}
