/*
 * Reads the subscriber IMSI and one manifest meta-data value, and turns any failure into an empty
 * string so that callers never see an exception.
 */
package com.PRILEVO;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class TelephoneUtils {

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			// A missing phone-state permission or a null telephony service ends here too.
			return "";
		}
	}

	// 渠道号: AndroidManifest 里的 meta-data
	public static String getChannelID(Context context, String key) {
		try {
			// A key absent from the meta-data comes back as the text "null" from String.valueOf,
			// while an app with no meta-data at all throws and gives the empty string.
			return String.valueOf(context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
		} catch (Exception e) {
			return "";
		}
	}
}
