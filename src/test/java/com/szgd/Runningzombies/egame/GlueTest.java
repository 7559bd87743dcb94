/*
 * Checks on Robolectric the glue around the Unity activity: wiring at start, payment results sent
 * to Unity, level and touch events passed to analytics, and the SIM and network checks. The stub
 * SDK classes write log lines under tags such as Unity, GuGame and Umengs, and the tests compare
 * these lines as text.
 */
package com.szgd.Runningzombies.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.Melvalia.Ed_SIMCard;
import com.Melvalia.PaymentCtl;
import com.Melvalia.UMeng_SDK;
import com.gugame.gusdk.GuGame;
import com.vivo.mobilead.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GlueTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Start.launch();
    }

    @After
    public void tearDown() {
        // GuGame.paid is static and outlives the test, so it is reset before the next one.
        GuGame.paid = false;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static String lastLog(String tag) {
        List<String> messages = logs(tag);
        // Throws IndexOutOfBoundsException when the tag has no log lines.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void startMakesTheUnityViewAndSetsUpTheGlue() {
        assertTrue(activity instanceof UnityPlayerActivity);
        // Exactly one Unity log line shows that the player view was made once.
        assertEquals(List.of("Unity view made"), logs("Unity"));
        assertSame(activity, PaymentCtl.activity);
        assertSame(activity, UMeng_SDK.m_activity);
        assertNotNull(StorageUtils.context);
    }

    @Test
    public void orderTellsUnityWhetherTheItemWasPaid() {
        PaymentCtl.order(3);
        // Item 3 is priced 10.0; with paid false the pay call fails, and Unity hears getFailure.
        assertEquals("pay 活力体力包 10.0 unpaid", lastLog("GuGame"));
        assertEquals("UUCBridge.getFailure()", lastLog("Unity"));
        GuGame.paid = true;
        PaymentCtl.order(3);
        assertEquals("UUCBridge.getSuccessful()", lastLog("Unity"));
        // An index with no table entry fails even while paid is true.
        PaymentCtl.order(99);
        assertEquals("UUCBridge.getFailure()", lastLog("Unity"));
    }

    @Test
    public void levelEventsReachAnalytics() {
        UMeng_SDK.StartLevel("2");
        UMeng_SDK.FinishLevel("2");
        UMeng_SDK.FailLevel("2");
        // Start, finish and fail map to level event types 1, 2 and 3, in that order.
        assertEquals(List.of("UmengLevel 1 level=2", "UmengLevel 2 level=2", "UmengLevel 3 level=2"), logs("Umengs"));
    }

    @Test
    public void everyTouchButThe220thIsTimed() {
        UMeng_SDK.OnTouchDiff(0.25f, 219);
        UMeng_SDK.OnTouchDiff(0.25f, 220);
        UMeng_SDK.OnTouchDiff(0.5f, 221);
        // The seconds value is logged in milliseconds, 0.25 as 250, and the call with 220 logs
        // nothing.
        assertEquals(List.of("jidiTime 250", "jidiTime 500"), logs("GuGame"));
    }

    @Test
    public void simCheckFollowsTheSimState() {
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(Ed_SIMCard.isSimUsable(activity));
        assertEquals("检测不到信号卡，获取失败", ShadowToast.getTextOfLatestToast());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(Ed_SIMCard.isSimUsable(activity));
        // A usable SIM shows no toast, so the count stays at the one toast from the absent SIM.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void isOnlineFollowsTheNetwork() {
        assertTrue(PaymentCtl.isOnline(activity));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(PaymentCtl.isOnline(activity));
    }
}
