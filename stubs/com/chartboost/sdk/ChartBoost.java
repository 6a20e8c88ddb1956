// Stand-in for the Chartboost ad SDK: only the members RanchRush2 calls. There is no ad network
// here, so every interstitial request fails and tells the delegate so.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost
	{
	private static ChartBoost shared;
	private ChartBoostDelegate delegate;
	private String app_id;
	private String app_signature;

	public static ChartBoost getSharedChartBoost(Context context)
		{
		if (shared == null)
			shared = new ChartBoost();
		return shared;
		}

	public void setAppId(String id)
		{
		app_id = id;
		}

	public void setAppSignature(String signature)
		{
		app_signature = signature;
		}

	public void install()
		{
		Log.d("ChartBoost", "install " + app_id);
		}

	public void setDelegate(ChartBoostDelegate d)
		{
		delegate = d;
		}

	public void showInterstitial()
		{
		Log.d("ChartBoost", "showInterstitial: no ad network");
		if (delegate != null)
			delegate.didFailToLoadInterstitial();
		}
	}
