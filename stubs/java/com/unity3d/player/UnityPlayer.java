/*
 * Stand-in for the Unity engine's player (the game itself is not here): a plain view, and
 * UnitySendMessage logs under the tag "Unity" what the game's scripts would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        Log.i(TAG, "Unity view made");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
