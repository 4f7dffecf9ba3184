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
public class LDAdmobCustomEventBanner_Admob1 implements CustomEventBanner {
    private CustomEventBannerListener curCustomEventBannerListener ;
    private AdView bannerView;
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener,
                                String adUnitId, AdSize adSize,
                                MediationAdRequest mediationAdRequest,
                                Bundle bundle) {
        Log.e("BSVP BannerCE", "ACE request Banner: " + adUnitId);
        // adUnitId must be non-null. Only values containing "ca-app-pub" are loaded; any other
        // value, including an empty one, is reported to the listener as a failed load.
        if (!adUnitId.isEmpty() && adUnitId.contains("ca-app-pub")) {
            curCustomEventBannerListener = customEventBannerListener;
            // The AdView is created once and reused, so a later adUnitId or adSize is ignored until
            // onDestroy sets it back to null.
            if (bannerView == null) {
                Log.e("BSVP BannerCE", "bannerView is Null");
                bannerView = new AdView(context);
                bannerView.setAdUnitId(adUnitId);
                // Only width and height are carried into the new AdSize.
                bannerView.setAdSize(new AdSize(adSize.getWidth(),adSize.getHeight()));
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            bannerView.loadAd(adRequest);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i("BSVP BannerCE", "bannerView onAdLoaded");
                    // The listener receives the same AdView instance as the banner to show.
                    curCustomEventBannerListener.onAdLoaded(bannerView);
                }
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.i("BSVP BannerCE", "bannerView onAdFailedToLoad" + adError.getMessage());
                    curCustomEventBannerListener.onAdFailedToLoad(adError);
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
        // Does nothing before the first accepted request or after onDestroy, since there is no
        // view then.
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

        // Clearing both fields makes the next accepted request build a new AdView.
        curCustomEventBannerListener = null;
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
