/*
 * Serves as a mediation adapter that loads an Ad Manager interstitial for the unit named in the
 * server parameters and relays its full-screen events to the mediation SDK. initialize succeeds
 * only for an Activity context with at least one readable interstitial configuration.
 * loadInterstitialAd rejects a missing or empty unit, then either hands back the cached ad or
 * starts an asynchronous load that reports through the saved load callback. showAd forwards events
 * through the callback returned by onSuccess, and disposAd clears the shared fields after
 * dismissal or a failed show. That clearing is what makes the next request load a new ad.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class LDAdmobCustomEventInterstitial_GAM extends Adapter implements MediationInterstitialAd {

    /**
     * Key under which the ad unit id is stored in the server parameters.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    private String adUnitId;

    private Context curContext;
    /**
     * Only the latest request's callback is kept here. The asynchronous load reports to whatever
     * callback this holds when it completes.
     */
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> curCallBack;

    /**
     * Set from onSuccess and used for open, close and show-failure events. It is null before any
     * successful load and after disposAd.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    /**
     * When non-null, this is an Ad Manager ad ready to show that loadInterstitialAd will reuse.
     */
    private AdManagerInterstitialAd curInterstitialAd;

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP InterstitialCE", "InterstitialCE init0");
        // Fails immediately when the context is not an Activity.
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        List<String> configurations = new ArrayList<>();

        for (MediationConfiguration configuration : mediationConfigurations) {
            if(configuration.getFormat() == AdFormat.INTERSTITIAL)
            {
                // Any exception while reading a configuration's parameter is logged and that entry
                // is skipped, so it does not count toward the check below. A missing key still
                // adds null and does count.
                try {
                    configurations.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
                }
                catch (Exception e){
                    Log.i("LDAdmobCustomEventInterstitial_GAM","configuration Error:" + e.getMessage());
                }
            }
        }

        // Fails when there were no interstitial entries or when every one threw while being read.
        // For example, one interstitial entry that throws leaves the list empty.
        if (configurations.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        // We have at least one unit to load. We're OK to load whenever we receive an ad request.
        initializationCompleteCallback.onInitializationSucceeded();

        Log.i("BSVP InterstitialCE", "InterstitialCE init1");
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration adConfiguration, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {

        // Assigned before the unit check, so even a rejected request replaces the earlier
        // callback.
        curCallBack = callback;
        final String serverParameter = adConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP InterstitialCE", "loadAd InterstitialCE: " + serverParameter);
        // Only a missing or empty ad unit is rejected, as a failure. Unlike the AdMob adapters, no
        // "ca-app-pub" check is made.
        if(serverParameter == null || serverParameter.isEmpty()) {
            callback.onFailure(AdUnitErrors.invalid(serverParameter));
            return;
        }

        // LoadInterstitialAd reads both fields, so they are set first.
        adUnitId = serverParameter;
        curContext = adConfiguration.getContext();
        // A loaded ad not yet shown is reused. No new load starts, and this request's callback gets
        // that ad.
        if (curInterstitialAd == null) {
            Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is null and load a new InterstitialCE.");
            // Returns at once; the result comes later through curCallBack.
            LoadInterstitialAd();
        } else {
            Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is not null:" + curInterstitialAd);
            // The returned ad callback replaces the old one, so later show events reach this
            // request.
            mediationInterstitialAdCallback = callback.onSuccess(this);
        }

    }

    /**
     * Sends a default Ad Manager request for adUnitId. On success the ad is cached and the
     * onSuccess result is kept for showAd. On failure the cache is cleared, the error is reported,
     * and the error and unit are logged.
     */
    private void LoadInterstitialAd(){
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(curContext, adUnitId, adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        // Cached before onSuccess so that the next loadInterstitialAd reuses it.
                        curInterstitialAd = interstitialAd;
                        mediationInterstitialAdCallback = curCallBack.onSuccess(LDAdmobCustomEventInterstitial_GAM.this);
                        Log.i("BSVP InterstitialCE", "onAdLoaded:" + adUnitId);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // An empty cache makes the following request load again.
                        curInterstitialAd = null;
                        curCallBack.onFailure(loadAdError);
                        Log.i("BSVP InterstitialCE", "onAdFailedToLoad:" + loadAdError + " " + adUnitId);
                    }
                });
    }

    @Override
    public void showAd(Context context) {
        // Without a ready ad, nothing is shown and no mediation callback is invoked.
        if (curInterstitialAd == null) {
            Log.e("BSVP InterstitialCE",
                    "Tried to show interstitial ad before it was ready. This should in theory never happen. If it does, please contact the plugin owners.");
        }
        else {
            Log.d("BSVP InterstitialCE", "ad unit id " + curInterstitialAd.getAdUnitId());
            // The listener is installed on every show and passes full-screen events to
            // mediationInterstitialAdCallback.
            curInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    // Code to be executed when the ad failed to show.
                    mediationInterstitialAdCallback.onAdFailedToShow(e);
                    // Clearing state after a show failure lets the next request load a new ad.
                    disposAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mediationInterstitialAdCallback.onAdOpened();
                }

                @Override
                public void onAdDismissedFullScreenContent(){
                    mediationInterstitialAdCallback.onAdClosed();
                    // A dismissed ad is spent, so the cache is cleared for a fresh load.
                    disposAd();
                }
            });

            // The SDK's show accepts an Activity, so the context is cast.
            curInterstitialAd.show((Activity) context);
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

    /**
     * Resets the three per-ad fields and leaves adUnitId and curContext as they are. A null
     * curInterstitialAd is what sends the next loadInterstitialAd into LoadInterstitialAd.
     */
    private void disposAd()
    {
        mediationInterstitialAdCallback = null;
        curInterstitialAd = null;
        curCallBack = null;
    }
}
