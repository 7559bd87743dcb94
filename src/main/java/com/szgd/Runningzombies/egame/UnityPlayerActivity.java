/*
 * Hosts the Unity player view and, once that view is the content, sets up payment, analytics and
 * ad helpers with this activity; a static method hands event prizes to the game.
 */
package com.szgd.Runningzombies.egame;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.Melvalia.PaymentCtl;
import com.Melvalia.UMeng_SDK;
import com.gugame.vivoad.VivoAd;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		PaymentCtl.initFunction(this, this);
		UMeng_SDK.init(this);
		VivoAd.init(this);
		Log.i("UnityPlayerActivity", "glue set up: payment, analytics, ads");
	}

	// 活动奖品发给游戏
	public static void GameActGift(int id, int count) {
		// Joins id and count with a comma, so 10042 and 100 become "10042,100" for
		// GameManager.GameActGift.
		UnityPlayer.UnitySendMessage("GameManager", "GameActGift", id + "," + count);
	}
}
