/*
 * Static bridge that logs game events and forwards level progress to Umengs.UmengLevel, with code
 * 1 for start, 2 for finish and 3 for fail; finish and fail call VivoAd.adCha first. It keeps the
 * activity given to init, holds two lookup tables keyed by item index strings, and forwards touch
 * timings to GuGame.jidiTime. The lifecycle hooks, setCha and PayMent only log or do nothing.
 */
package com.Melvalia;

import android.app.Activity;
import android.util.Log;

import com.gugame.gusdk.GuGame;
import com.gugame.gusdk.Umengs;
import com.gugame.vivoad.VivoAd;

import java.util.HashMap;

public class UMeng_SDK {
	public static Activity m_activity=null;
	
	public static void setCha()
	{
		
	}
	public static void init(Activity activity)
	{
		m_activity=activity;
	}
	public static void OnResume(Activity activity)
	{
		
	}
	public static void OnPause(Activity activity)
	{
		
	}
	public static void StartLevel(String level)
	{
		Log.e("sdklog","StartLevel level="+level);  
		Umengs.UmengLevel(1, level);
	}
	public static void FailLevel(String level)
	{
		Log.e("sdklog","FailLevel");  
		VivoAd.adCha();
		Umengs.UmengLevel(3, level);
	}
	public static void FinishLevel(String level)
	{
		Log.e("sdklog","FinishLevel");  
		VivoAd.adCha();
		Umengs.UmengLevel(2, level);
	}
	public static void PayMent(String money,int source)
	{
		Log.e("sdklog","money="+money+" source="+source);  
		
	}

	/**
	 * Prices keyed by the strings "1" to "15"; umeng_name uses the same keys, so one key gives
	 * both the price and the display name of an item.
	 */
	public static HashMap<String,Double> umeng_price = new HashMap<String,Double>() {
		{
			put("1",3.0);
			put("2",3.0);
			put("3",10.0);
			put("4",10.0);
			put("5",20.0);
			put("6",10.0);
			put("7",20.0);
			put("8",29.0);
			put("9",20.0);
			put("10",29.0);
			put("11",29.0);
			put("12",15.0);
			put("13",15.0);
			put("14",20.0);
			put("15",0.1);
			
		}
	};
	public static HashMap<String,String> umeng_name = new HashMap<String,String>() {
		{
			put("1","原地复活");
			put("2","补充护盾");
			put("3","活力体力包");
			put("4","金币小福袋");
			put("5","金币大福袋");
			put("6","钻石小福袋");
			put("7","钻石中福袋");
			put("8","钻石大福袋");
			put("9","星级通关包");
			put("10","超值角色礼盒");
			put("11","至尊豪华宝盒");
			put("12","道具大礼盒");
			put("13","猪猪冲关宝盒");
			put("14","可爱菲菲");
			put("15","新手礼包");
			
		}
	};
	public static void OnEvent(String event_key,String key,String value)
	{
		Log.e("sdklog","name="+event_key+" key="+key+" value="+value);  
	}
	public static void OnTouchDiff(float diff,int TouchCount)
	{
		Log.e("sdklog","OnTouchDiff time="+diff+" index="+TouchCount);  
		
		// 第220次触摸不上报
		if(TouchCount<=219||TouchCount>=221)
		{
			// Every touch count except exactly 220 is reported; diff is scaled by 1000 and
			// truncated to int, so 0.2504 becomes 250.
			GuGame.jidiTime((int)(diff*1000));
		}
	}
	
}
