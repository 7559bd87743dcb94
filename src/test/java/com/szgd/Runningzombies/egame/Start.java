/*
 * Starts the app on Robolectric the way a launcher would: it reads the launch intent from the
 * manifest, builds and sets up that activity, and runs the work queued on the main looper. The
 * other tests call launch first, and start also sends the logs to standard output.
 */
package com.szgd.Runningzombies.egame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: launches the manifest's launcher activity on Robolectric (mvn -B test -Dtest=Start). */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch();
    }

    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume; a package with no launcher
        // activity throws here on the null intent.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Runs tasks posted to the main looper during start-up before the activity is returned.
        shadowOf(getMainLooper()).idle();
        return activity;
    }
}
