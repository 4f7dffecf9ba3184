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

/**
 * Custom event banner that loads an AdMob banner into an AdView and relays that view's events to
 * the mediation listener.
 */
public class LDAdmobCustomEventBanner_Admob implements CustomEventBanner {
    private CustomEventBannerListener curCustomEventBannerListener ;
    private AdView bannerView;
    @Override
    public void requestBannerAd( Context context,  CustomEventBannerListener customEventBannerListener,  String adUnitId,  AdSize adSize,  MediationAdRequest mediationAdRequest,  Bundle bundle) {
        Log.e("BSVP BannerCE", "ACE request Banner: " + adUnitId);
        // adUnitId must be non-null. Only values containing "ca-app-pub" are loaded; anything else,
        // including an empty string, is reported to the listener as a failed load.
        if (!adUnitId.isEmpty() && adUnitId.contains("ca-app-pub")) {
            curCustomEventBannerListener = customEventBannerListener;
            // The AdView is built only on the first accepted request. Later requests reuse it, so
            // a new adUnitId or adSize has no effect until onDestroy clears it.
            if (bannerView == null) {
                Log.e("BSVP BannerCE", "bannerView is Null");
                bannerView = new AdView(context);
                bannerView.setAdUnitId(adUnitId);
                // Only width and height are copied into a fresh AdSize.
                bannerView.setAdSize(new AdSize(adSize.getWidth(),adSize.getHeight()));
            }

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            bannerView.loadAd(adRequest);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i("BSVP BannerCE", "bannerView onAdLoaded");
                    // The same AdView instance is handed to the listener as the banner to display.
                    curCustomEventBannerListener.onAdLoaded(bannerView);
                }

                @Override
                public void onAdFailedToLoad( LoadAdError loadAdError) {
                    Log.i("BSVP BannerCE", "bannerView onAdFailedToLoad" + loadAdError.getMessage());
                    curCustomEventBannerListener.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    curCustomEventBannerListener.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    curCustomEventBannerListener.onAdClosed();
                }


                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    curCustomEventBannerListener.onAdClicked();
                }
            };
            bannerView.setAdListener(adListener);

        } else {
            customEventBannerListener.onAdFailedToLoad(AdUnitErrors.invalid(adUnitId));
        }
    }


    @Override
    public void onPause() {

        Log.i("BSVP BannerCE", "bannerView onPause");
        // Before the first accepted request or after onDestroy there is no view, so this does
        // nothing.
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {

        Log.i("BSVP BannerCE", "bannerView onResume");
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onDestroy() {

        // Clearing both fields makes the next requestBannerAd build a new AdView.
        curCustomEventBannerListener = null;
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
