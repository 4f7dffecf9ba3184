/*
 * Serves a Google Ad Manager banner as an AdMob mediation custom event. initialize needs an
 * Activity context and at least one banner configuration whose "parameter" value can be read
 * without an exception. loadBannerAd reads that value as the ad unit id, creates or reuses one
 * AdManagerAdView and requests an ad on it. The listener from GetAdListener reports the outcome to
 * the stored load callback. On success it keeps the returned MediationBannerAdCallback so it can
 * forward impressions, clicks, opens and closes.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class LDAdmobCustomEventBanner_GAM4 extends Adapter
        implements MediationBannerAd
{
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    /**
     * Set on each accepted load and read by getAdSize, so it must be assigned before the view is
     * built.
     */
    private Context curContext = null;
    /**
     * Applied to the view only when the view is created, so a reused view keeps the id it was
     * built with.
     */
    private String adUnitId = "";
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> curCallBack = null;
    /** Returned by curCallBack.onSuccess; the view's impressions, clicks, opens and closes go to it. */
    private MediationBannerAdCallback mediationBannerAdCallback = null;
    /**
     * One view shared by every load of this instance; it is created lazily in loadBannerAd and
     * destroyed in onDestroy.
     */
    private AdManagerAdView bannerView = null;
    /**
     * Fails at once for a non-Activity context; otherwise only BANNER configurations are read. For
     * example, one interstitial and one banner configuration give a single entry and success.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback callback,
                           List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP BannerCE","BannerCE init0");
        if (!(context instanceof Activity)) {
            callback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }
        // Collect the ad unit parameters of all banner configurations.
        List<String> appIds = new ArrayList<>();
        for (MediationConfiguration config : mediationConfigurations) {
            if (config.getFormat() == AdFormat.BANNER) {
                try
                {
                    appIds.add(config.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
                }
                catch (Exception e)
                {
                    // A read that throws is logged and skipped, so that configuration does not
                    // count toward the emptiness check below.
                    Log.i("LDAdmobCustomEventBanner_GAM", "configuration Error:" + e.getMessage());
                }
            }
        }
        // Check that at least one parameter was retrieved from the server parameters.
        if (appIds.isEmpty()) {
            callback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }
        callback.onInitializationSucceeded();
        Log.i("BSVP BannerCE","BannerCE init1");
    }

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
                                     mediationAdLoadCallback) {
        curCallBack = mediationAdLoadCallback;
        String sid = mediationBannerAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP BannerCE","loadAd BannerCE id: " + sid);
        // A missing or empty id returns without loading, reported to the callback as a failure.
        if (sid == null || sid.isEmpty())
        {
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(sid));
            return;
        }
        adUnitId = sid;
        // Must be set before getAdSize runs below, since getAdSize reads the display through it.
        curContext = mediationBannerAdConfiguration.getContext();
        // Only a null view, for example on the first load or after onDestroy, gets an id and size.
        // An existing view is reloaded with the id and size it already has.
        if(bannerView == null)
        {
            Log.i("BSVP BannerCE","loadAd BannerCE is null and load a new BannerCE.");
            bannerView = new AdManagerAdView(curContext);
            bannerView.setAdUnitId(adUnitId);
            bannerView.setAdSize(getAdSize());
        }
        else
        {
            Log.i("BSVP BannerCE","loadAd BannerCE is not null:"+bannerView);
        }
        bannerView.removeAllViews();
        // A new listener is attached on each load; it reads curCallBack and
        // mediationBannerAdCallback when events fire, not when it is created.
        bannerView.setAdListener(GetAdListener());
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                .build();
        bannerView.loadAd(adRequest);
    }

    /**
     * Converts the default display's width from pixels to density-independent pixels and requests
     * an anchored adaptive banner of that width for the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((WindowManager) curContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The cast truncates: widthPixels 1080 at density 2.75 gives 392.72, so the banner is
        // requested 392 dp wide.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(curContext, adWidth);
    }
    /**
     * Returns the shared view; it is null before the first accepted load and after onDestroy.
     */
    @Override
    public View getView() {
        return bannerView;
    }
    private AdListener GetAdListener()
    {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i("BSVP BannerCE","BannerCE load success");
                // onSuccess returns the per-ad callback; the impression, click, open and close
                // forwards below all report through the value stored here.
                mediationBannerAdCallback = curCallBack.onSuccess(LDAdmobCustomEventBanner_GAM4.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Log.e("BSVP BannerCE fail", adError.getMessage());
                curCallBack.onFailure(adError);
            }

            @Override
            public void onAdImpression() {
                mediationBannerAdCallback.reportAdImpression();
            }

            @Override
            public void onAdClicked() {
                mediationBannerAdCallback.reportAdClicked();
            }

            @Override
            public void onAdOpened() {
                mediationBannerAdCallback.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e("BSVP BannerCE", "onAdClosed");
                mediationBannerAdCallback.onAdClosed();
            }
        };
    }
    /**
     * Drops the stored callback and context, then destroys and nulls the view, so the next
     * loadBannerAd creates and sizes a new view.
     */
    public void onDestroy() {
        curCallBack = null;
        curContext = null;
        if(bannerView != null)
        {
                bannerView.destroy();
                bannerView = null;
        }
    }
    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }
}
