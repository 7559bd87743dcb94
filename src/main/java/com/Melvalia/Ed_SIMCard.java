/*
 * Reports whether the SIM is in the ready state; on false it also posts a short toast to the UI
 * thread, so it can be called from any thread.
 */
package com.Melvalia;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class Ed_SIMCard {
	public static boolean isSimUsable(Activity activity) {
		final Activity a=activity;
		if (!getSimUsable(activity)){
			
			a.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(a, "检测不到信号卡，获取失败", Toast.LENGTH_SHORT).show();
				}
			});
			
			return false;
		}
		
		return true;
	}

	private static boolean getSimUsable(Context context) {
		boolean flag = false;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int sim_state = tm.getSimState();

			// Only SIM_STATE_READY counts; absent, locked or unknown states, or any exception from
			// the service lookup, leave flag false.
			if (sim_state == TelephonyManager.SIM_STATE_READY) {
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}
}
