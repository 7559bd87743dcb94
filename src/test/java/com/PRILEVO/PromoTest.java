/*
 * Drives the promotion web dialog on Robolectric against a stub HTTP server that serves the files
 * under stubs/server/materials. Each test launches the app with a fixed subscriber id, opens the
 * dialog through StartActive.start, and then acts as the page would by feeding exchange links to
 * the dialog's WebViewClient. Results are read from toasts, from alert dialogs and from the
 * Unity-tagged log lines that record messages sent to the game.
 */
package com.PRILEVO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.BRATETIA.RunbarGGBond.egame.R;
import com.szgd.Runningzombies.egame.Start;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    private static final String IMSI = "460001234567890";
    private static final String MATERIAL = "http://adsdk.ad-server.example:9448/material/interstitial/ad.png";
    /**
     * Shared by all tests of the class; awardCodesAreCheckedOnTheServer stops it and starts a new
     * one, so stopServer closes whichever server is current.
     */
    private static HttpServer server;
    private Activity activity;
    private WebViewDialog promo;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(new File("stubs/server/materials"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        activity = Start.launch();
        // Permission and subscriber id are set so the opened page URL carries this IMSI, as the
        // first test asserts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
    }

    private WebViewDialog openPromo() {
        StartActive.start(activity);
        // StartActive.start shows the dialog at once, so the newest dialog is the one just opened;
        // it is also kept in promo for follow.
        return promo = (WebViewDialog) ShadowDialog.getLatestDialog();
    }

    private void follow(String link) {
        // Calls the dialog's WebViewClient directly, as if the page had navigated to the link,
        // because Robolectric loads no real page.
        WebViewClient client = shadowOf(promo.mWebView).getWebViewClient();
        client.shouldOverrideUrlLoading(promo.mWebView, link);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 seconds in all, and idles the main looper each time
     * so that toasts posted from background work get shown. On timeout it returns the latest text,
     * which may be an older toast.
     */
    private static String awaitToast() throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Collects the argument of every GameManager.GameActGift log line, such as "(10009,3)"; the
     * sorted set makes the checks ignore send order and repeats.
     */
    private static TreeSet<String> gifts() {
        TreeSet<String> gifts = new TreeSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("GameManager.GameActGift")) {
                gifts.add(item.msg.substring("GameManager.GameActGift".length()));
            }
        }
        return gifts;
    }

    @Test
    public void promoPageOpensOnChannelAndImsiAndCloses() {
        WebViewDialog dialog = openPromo();
        assertTrue(dialog.isShowing());
        assertEquals("http://app.promo-host.example:9448/allAct/index.php?ChannelID=80011&imsi=" + IMSI + "&ProID=29",
                shadowOf(dialog.mWebView).getLastLoadedUrl());
        // The subscriber id may appear in the URL but in no log line.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains(IMSI)));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());

        dialog = openPromo();
        // The exit button sits as the first child of the first child of the last child of the
        // dialog's root layout, so this depends on the exact view tree.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        ImageButton exit = (ImageButton) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.lcwx_exit, shadowOf(exit.getDrawable()).getCreatedFromResId());
        // A touch down alone swaps in the pressed drawable; the click after it closes the dialog.
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.drawable.lcwx_exit_on, shadowOf(exit.getDrawable()).getCreatedFromResId());
        exit.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorAndOfflinePagesAskToRetry() {
        openPromo();
        // A load error replaces the page with an error text inside the same dialog.
        shadowOf(promo.mWebView).getWebViewClient().onReceivedError(promo.mWebView, -2, "down", "x");
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        TextView error = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("***连接失败,请检查网络或返回重试***", error.getText().toString());

        // With no active network, StartActive shows an alert instead of the dialog, and a dialog
        // made directly shows the offline text at once.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StartActive.start(activity);
        assertEquals("你的手机处于断网状态，请连网", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        WebViewDialog offline = new WebViewDialog(activity, "http://app.promo-host.example:9448/allAct/index.php");
        content = offline.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("连接失败,请检查网络或返回重试", text.getText().toString());
    }

    @Test
    public void eggPrizesGoToTheGameUntilNoneAreLeft() throws Exception {
        WebViewDialog dialog = openPromo();
        follow("exchange://1");
        confirm();
        assertEquals("兑换成功,获得磁铁3个、护盾3个、金币3800", awaitToast());
        assertEquals(new TreeSet<>(List.of("(10009,3)", "(10044,3)", "(10041,3800)")), gifts());
        // Three more exchanges follow, and by the last of them, the fourth in all, the stub has no
        // prize left.
        dialog.exchange_zajindan("1");
        awaitToast();
        dialog.exchange_zajindan("1");
        awaitToast();
        dialog.exchange_zajindan("1");
        assertEquals("兑换失败,暂无奖品可以兑换", awaitToast());
    }

    @Test
    public void awardCodesAreCheckedOnTheServer() throws Exception {
        WebViewDialog dialog = openPromo();
        follow("exchange://2");
        confirm();
        // Confirming while the code field is empty is refused with a toast.
        assertEquals("兑奖码不能为空", awaitToast());

        follow("exchange://2");
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(codeDialog).getView()).setText("GGBOND666");
        confirm();
        // A good code brings a success toast, two gifts and an alert that names them.
        assertEquals("兑换成功", awaitToast());
        assertEquals(new TreeSet<>(List.of("(10042,100)", "(10044,3)")), gifts());
        assertEquals("恭喜获得小钻石x100、补充护盾x3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Calling exchange_duihuan directly skips the code dialog; the same code again is refused
        // as used, and an unknown code as invalid.
        dialog.exchange_duihuan("GGBOND666");
        assertEquals("该兑换码已使用", awaitToast());
        dialog.exchange_duihuan("NOSUCHCODE");
        assertEquals("抱歉，无效兑换码", awaitToast());

        // With the server down the exchange fails with a retry toast, and the loading dialog
        // opened for it must be dismissed.
        server.stop(0);
        try {
            dialog.exchange_duihuan("RUNBAR888");
            ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals("兑换失败,请稍后重试", awaitToast());
            assertFalse(loading.isShowing());
        } finally {
            // Restarts the server even when an assert fails, so later tests in the class still
            // have it.
            startServer();
        }
    }

    @Test
    public void wheelPrizeGoesToTheGame() throws Exception {
        openPromo();
        follow("exchange://4");
        confirm();
        assertEquals("兑换成功", awaitToast());
        assertEquals(new TreeSet<>(List.of("(10042,140)", "(10043,3)", "(10041,8888)")), gifts());
    }

    @Test
    public void apiClientReturnsWhatTheServerSends() throws Exception {
        // Each ApiClient call returns the stub's reply as it is: the page text, the post body, the
        // file length and the decoded image.
        assertTrue(ApiClient.http_get("http://app.promo-host.example:9448/allAct/index.php", Map.of("ProID", "29"))
                .contains("exchange://4"));
        assertEquals("3", ApiClient.http_post("http://app.reward-service.example:9448/benpaoAct/eggs/isExchange.php",
                Map.of("imsi", "api-client"), null));
        assertEquals(new File("stubs/server/materials/interstitial/ad.png").length(), ApiClient.getNetFileSize(MATERIAL));
        assertEquals(96, ApiClient.getNetBitmap(MATERIAL).getWidth());
        String missing = MATERIAL + ".missing";
        // A path the stub does not serve makes every ApiClient call throw AppException, the
        // download included.
        assertThrows(AppException.class, () -> ApiClient.http_get(missing, null));
        assertThrows(AppException.class, () -> ApiClient.http_post(missing, null, null));
        assertThrows(AppException.class, () -> ApiClient.http_get_download(activity, missing, 0, null));
        assertThrows(AppException.class, () -> ApiClient.getNetFileSize(missing));
        assertThrows(AppException.class, () -> ApiClient.getNetBitmap(missing));
    }
}
