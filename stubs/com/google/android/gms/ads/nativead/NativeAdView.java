/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this project calls. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Shows a NativeAd: setting the ad records its impression, a click on the view or an asset is an ad click. */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Records the impression as soon as the ad is set, while the SDK waits until the view is on
     * screen.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        ad.recordImpression();
    }

    public void setHeadlineView(View view) {
        asset(view);
    }

    public void setBodyView(View view) {
        asset(view);
    }

    public void setCallToActionView(View view) {
        asset(view);
    }

    private void asset(View view) {
        view.setOnClickListener(v -> performClick());
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (nativeAd != null) {
            nativeAd.recordClick();
        }
        return true;
    }
}
