/*
 * Static hub that forwards purchase requests by item index to PayClass and relays payment outcomes
 * to UUCBridge's success and failure callbacks, plus a connectivity check. initFunction stores the
 * activity and context in shared static fields; none of the methods here reads them.
 */
package com.Melvalia;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Unity.IAP.UUCBridge;
import com.szgd.Runningzombies.egame.PayClass;

public class PaymentCtl
{
	
	public static Activity activity = null;
	public static Context context = null;
	
	public static void initFunction(Activity _activity, Context _context)
	{
		activity = _activity;
		context = _context;
	}
	
	public static void order(int index)
	{
		
		PayClass.getInstance().pay(index);
		
	}
	
	public static void fail()
	{
		
		UUCBridge.getInstance().getFailure();
		
	}
	
	public static void success()
	{
		
		UUCBridge.getInstance().getSuccessful();
		
	}
	public static boolean isOnline(Context context)
	{
		ConnectivityManager connMgr = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A null result means no active network, so this returns false rather than throwing.
		return (networkInfo != null && networkInfo.isConnected());
	}
	
}
