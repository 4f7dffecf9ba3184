/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this project calls. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/** A served native ad. Its impression (and paid event) and clicks come from a NativeAdView that shows it. */
public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final ResponseInfo responseInfo;
    private final AdListener adListener;
    private final AdValue value;
    private final String headline;
    private final String body;
    private final String callToAction;
    private OnPaidEventListener paidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    /**
     * Public here so a test can build an ad by hand, with its listener and paid value fixed up
     * front; in the SDK NativeAd is abstract and an AdLoader delivers it.
     */
    public NativeAd(ResponseInfo responseInfo, AdListener adListener, AdValue value, String headline, String body,
                    String callToAction) {
        this.responseInfo = responseInfo;
        this.adListener = adListener;
        this.value = value;
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    /** Null once the ad is destroyed. */
    public ResponseInfo getResponseInfo() {
        return destroyed ? null : responseInfo;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    void recordImpression() {
        if (!destroyed && !impressionRecorded) {
            impressionRecorded = true;
            if (paidEventListener != null) {
                paidEventListener.onPaidEvent(value);
            }
        }
    }

    /** A click opens the ad, and the user comes back. */
    void recordClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
