/*
 * Stand-in for the analytics SDK: UmengLevel logs the level event (1 start, 2 finish, 3 fail).
 */
package com.gugame.gusdk;

import android.util.Log;

public class Umengs {

    public static void UmengLevel(int event, String level) {
        Log.i("Umengs", "UmengLevel " + event + " level=" + level);
    }
}
