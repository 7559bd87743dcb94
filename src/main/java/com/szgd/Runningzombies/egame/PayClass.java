/*
 * Pays for a shop item by index: it looks up the item's name and price in the UMeng_SDK tables,
 * asks GuGame.pay, and reports the outcome through PaymentCtl.
 */
package com.szgd.Runningzombies.egame;

import com.Melvalia.PaymentCtl;
import com.Melvalia.UMeng_SDK;
import com.gugame.gusdk.GuGame;

public class PayClass {
	private static PayClass instance = null;

	public static PayClass getInstance() {
		if (instance == null) {
			instance = new PayClass();
		}
		return instance;
	}

	public void pay(int index) {
		String name = UMeng_SDK.umeng_name.get(String.valueOf(index));
		Double price = UMeng_SDK.umeng_price.get(String.valueOf(index));
		// An index with no name or no price fails at once, and the && order keeps GuGame.pay from
		// ever running with a null.
		if (name != null && price != null && GuGame.pay(PaymentCtl.activity, name, price)) {
			PaymentCtl.success();
		} else {
			PaymentCtl.fail();
		}
	}
}
