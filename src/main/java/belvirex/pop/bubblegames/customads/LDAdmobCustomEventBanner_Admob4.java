/*
 * Serves a banner for mediation. It checks the ad unit id, creates one AdView on the first valid
 * request and starts a load. It then relays that view's load, open, close and click events to the
 * mediation listener. The view and the listener sit in fields that every method shares. onPause
 * and onResume pass through to the view, and onDestroy clears both fields so the next request
 * builds a fresh view.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class LDAdmobCustomEventBanner_Admob4 implements CustomEventBanner {

    private AdView bannerView = null;
    /**
     * The callbacks read this field when they fire instead of holding their own listener, so a
     * later valid request sends the shared view's events to its listener; after onDestroy the
     * field is null.
     */
    private CustomEventBannerListener curCustomEventBannerListener = null;


    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String adUnitId, AdSize size, MediationAdRequest mediationAdRequest, Bundle bundle) {
        Log.e("BSVP BannerCE", "ACE request Banner: " + adUnitId);
        // An empty id or one without "ca-app-pub" is reported to the listener as a failed load; a
        // null id throws NullPointerException.
        if (adUnitId.isEmpty() || !adUnitId.contains("ca-app-pub")) {
            customEventBannerListener.onAdFailedToLoad(AdUnitErrors.invalid(adUnitId));
            return;
        }

        curCustomEventBannerListener = customEventBannerListener;
        // The view is reused across requests, so the ad unit id and size are applied only when it
        // is created; a first request at 320x50 followed by one at 300x250 still loads into a
        // 320x50 view.
        if (bannerView == null) {
            Log.e("BSVP BannerCE", "bannerView is Null");
            bannerView = new AdView(context);
            bannerView.setAdUnitId(adUnitId);
            bannerView.setAdSize(new AdSize(size.getWidth(), size.getHeight()));
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("BSVP BannerCE", "bannerView onAdLoaded");
                // Hands the shared view itself to mediation as the banner to display.
                curCustomEventBannerListener.onAdLoaded(bannerView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("BSVP BannerCE", "bannerView onAdFailedToLoad" + loadAdError.getMessage());

                curCustomEventBannerListener.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdOpened() {
                curCustomEventBannerListener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                curCustomEventBannerListener.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                curCustomEventBannerListener.onAdClicked();
            }
        };
        // Each request puts a new listener on the view, replacing the one set by the previous
        // request.
        bannerView.setAdListener(adListener);


    }

    @Override
    public void onPause() {
        Log.i("BSVP BannerCE", "bannerView onPause");
        // The view is absent before the first valid request and after onDestroy, so pause and
        // resume check for null first.
        if (bannerView != null)  bannerView.pause();
    }

    @Override
    public void onResume() {
        Log.i("BSVP BannerCE", "bannerView onResume");
        if (bannerView != null)  bannerView.resume();

    }

    @Override
    public void onDestroy() {
        curCustomEventBannerListener = null;
        if (bannerView != null){
            bannerView.destroy();
            bannerView = null;
        }
    }
}
