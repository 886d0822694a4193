package com.evvobex.android.necklace;

import android.graphics.Color;

import com.smaato.SOMA.SOMABanner;

public class SomaBannerHelper {
    
    /**
     * Pub ID, ad ID and media type are set on the SOMABanner class itself and so apply to every
     * banner. The remaining calls configure only this instance.
     */
    public static void initSomaBanner(SOMABanner banner) {
        // configure this with your PubID
        SOMABanner.setPubID("YOUR_PUB_ID");

        // configure this with your AdspaceID
        SOMABanner.setAdID("YOUR_AD_ID");

        // used to decide what type of ads will display
        SOMABanner.setMediaType("ALL");

        // Turn on dev mode, for testing only.  Ensure it is false when submitting.
        banner.setDevMode(false);
        // Turn Ad animation on or off
        banner.setAnimationOn(false);
        // set time between ad updates
        banner.nextAd(30);
        // get the Ad and draw it as quick as possible
        banner.fetchDrawableOnThread();
        // enable this if you don't want to show anything when error occurs
        banner.setHideWhenError(true);
        // this sets autoupdate on and off
        banner.setAutoRefresh(true);
        // transparent background
        banner.setBackgroundColor(Color.TRANSPARENT);

    }
}
