/*
 * Stand-in for the ad network's banner view, which cannot be had here. It keeps the settings that
 * the app makes and shows no ads: it fetches nothing and draws nothing.
 */
package com.smaato.SOMA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SOMABanner extends View {
	private static String pubID;
	private static String adID;
	private static String mediaType;

	private boolean devMode;
	private boolean animationOn;
	private int nextAdSeconds;
	private boolean hideWhenError;
	private boolean autoRefresh;

	public SOMABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setPubID(String id) {
		pubID = id;
	}

	public static void setAdID(String id) {
		adID = id;
	}

	public static void setMediaType(String type) {
		mediaType = type;
	}

	public void setDevMode(boolean devMode) {
		this.devMode = devMode;
	}

	public void setAnimationOn(boolean animationOn) {
		this.animationOn = animationOn;
	}

	public void nextAd(int seconds) {
		nextAdSeconds = seconds;
	}

	/** There is no ad server to fetch from, so nothing is fetched. */
	public void fetchDrawableOnThread() {
	}

	public void setHideWhenError(boolean hideWhenError) {
		this.hideWhenError = hideWhenError;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}
}
