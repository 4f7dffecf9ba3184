/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/** A banner view: loads by the service fill rule and reports to its AdListener. */
public abstract class BaseAdView extends ViewGroup {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressionRecorded;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        // No request is sent: whether the banner fills depends only on the form of the ad unit id.
        AdService.load(adUnitId, () -> {
            if (!destroyed) {
                loaded = true;
                impressionRecorded = false;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                recordImpression();
            }
        }, error -> {
            if (!destroyed && adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpression();
    }

    /** Each load counts one impression, once the loaded banner is in a window. */
    private void recordImpression() {
        if (loaded && !destroyed && !impressionRecorded && isAttachedToWindow() && adListener != null) {
            impressionRecorded = true;
            adListener.onAdImpression();
        }
    }

    /** A click on a loaded banner opens the ad, and the user comes back. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded && !destroyed && adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
            return true;
        }
        return handled;
    }

    /**
     * Pause and resume do nothing in this stub, while the SDK pauses and resumes the ad's work,
     * such as refresh.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
