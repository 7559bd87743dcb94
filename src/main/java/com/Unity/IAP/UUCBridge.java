/*
 * Lazily made singleton that tells the Unity object named UUCBridge whether a purchase worked, by
 * calling its getSuccessful or getFailure method with an empty argument.
 */
package com.Unity.IAP;

import com.unity3d.player.UnityPlayer;

public class UUCBridge {
	private static UUCBridge instance = null;

	public static UUCBridge getInstance() {
		if (instance == null) {
			instance = new UUCBridge();
		}
		return instance;
	}

	public void getSuccessful() {
		UnityPlayer.UnitySendMessage("UUCBridge", "getSuccessful", "");
	}

	public void getFailure() {
		UnityPlayer.UnitySendMessage("UUCBridge", "getFailure", "");
	}
}
