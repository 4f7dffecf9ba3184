/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this project calls. */
package com.google.android.gms.ads;

import android.app.Activity;

/** What the stand-in interstitial and rewarded ads share: an ad that shows once. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad shown and returns true, or reports why it cannot show and returns false. */
    protected boolean open(Activity activity) {
        // Only fires callbacks; the SDK would start its own activity to show the ad.
        if (shown) {
            return fail(new AdError(1, "The ad has already been shown.", AdService.DOMAIN));
        }
        if (activity == null || activity.isFinishing()) {
            return fail(new AdError(3, "The activity to show the ad in is missing or finishing.", AdService.DOMAIN));
        }
        shown = true;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        return true;
    }

    private boolean fail(AdError error) {
        if (callback != null) {
            callback.onAdFailedToShowFullScreenContent(error);
        }
        return false;
    }

    protected void dismiss() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
