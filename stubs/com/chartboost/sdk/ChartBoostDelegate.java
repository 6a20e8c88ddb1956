// Stand-in for the Chartboost SDK's delegate: the callbacks RanchRush2 overrides.
package com.chartboost.sdk;

import android.view.View;

public abstract class ChartBoostDelegate
	{
	public boolean shouldDisplayInterstitial(View interstitialView)
		{
		return true;
		}

	public void didFailToLoadInterstitial()
		{
		}
	}
