/*
 * Acts as a mediation adapter that fetches a Google Mobile Ads interstitial for an ad unit taken
 * from the server parameters and passes its full-screen events back to the mediation SDK.
 * initialize only checks for an Activity context and at least one interstitial configuration.
 * loadInterstitialAd validates the unit and then either reuses a cached ad or starts an
 * asynchronous load whose result goes to the stored load callback. showAd attaches a listener that
 * forwards events to the callback returned by onSuccess, and disposAd clears the shared fields
 * after dismissal or a failed show. A load must therefore succeed before showAd can display
 * anything.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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

public class LDAdmobCustomEventInterstitial_Admob8 extends Adapter implements MediationInterstitialAd  {

    /**
     * Server-parameter key that holds the ad unit id; both initialize and loadInterstitialAd read
     * it.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    private String adUnitId;
    /**
     * Belongs to the most recent load request, since each loadInterstitialAd call overwrites it.
     * The asynchronous load result is reported to whatever this holds when the load finishes.
     */
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> curCallBack;
    /**
     * Returned by onSuccess and used by the show listener for open, close and show-failure events.
     * It is null until a load succeeds and again after disposAd.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    private Context curContext;

    /**
     * When non-null, this is a ready ad that has not yet been dismissed or failed to show, and
     * loadInterstitialAd reuses it.
     */
    private InterstitialAd curInterstitialAd;

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP InterstitialCE", "InterstitialCE init0");
        // A non-Activity context fails at once, before any configuration is examined.
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        List<String> configurations = new ArrayList<>();

        // Only INTERSTITIAL entries are collected, although the log reads the parameter for every
        // format. For example, one banner entry plus one interstitial entry gives a list of one.
        for (MediationConfiguration configuration : mediationConfigurations) {
            Log.i("BSVP InterstitialCE", "mediationConfigurations data" + configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            if(configuration.getFormat() == AdFormat.INTERSTITIAL)
                configurations.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
        }

        // An empty input list also ends here. An interstitial entry whose parameter is missing
        // adds a null value, and that still counts as non-empty.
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

        // This is assigned before validation, so even a request that then fails replaces the
        // earlier callback.
        curCallBack = callback;
        final String serverParameter = adConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP InterstitialCE", "loadAd InterstitialCE: " + serverParameter);
        // The ad unit must be non-null, non-empty and contain "ca-app-pub"; otherwise nothing
        // loads and onFailure is called.
        if(serverParameter != null && !serverParameter.isEmpty() && serverParameter.contains("ca-app-pub")) {
            // LoadInterstitialAd reads adUnitId and curContext, so both must be set before it
            // runs.
            adUnitId = serverParameter;
            curContext = adConfiguration.getContext();
            // An ad loaded but not yet shown is kept. No new load starts, and this request's
            // callback gets that ad.
            if (curInterstitialAd == null) {
                Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is null and load a new InterstitialCE.");
                // There is no immediate result; onAdLoaded or onAdFailedToLoad later reports
                // through curCallBack.
                LoadInterstitialAd();
            } else {
                Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is not null:" + curInterstitialAd);
                // The new ad callback replaces the old one, so later show events go to this
                // request.
                mediationInterstitialAdCallback = callback.onSuccess(this);
            }
        } else {
            // Only curCallBack has changed; the cached ad, unit and context from earlier loads
            // stay as they were.
            callback.onFailure(AdUnitErrors.invalid(serverParameter));
        }
    }

    /**
     * Builds a default request with no extra targeting. On success it stores the ad and keeps the
     * callback returned by onSuccess for showAd. On failure it clears the ad and forwards the SDK
     * error.
     */
    private void LoadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(curContext, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The ad is stored before onSuccess so that a later loadInterstitialAd
                            // reuses it instead of loading again.
                            curInterstitialAd = interstitialAd;
                            mediationInterstitialAdCallback = curCallBack.onSuccess(LDAdmobCustomEventInterstitial_Admob8.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the ad lets the next request start a fresh load.
                            curInterstitialAd = null;
                            curCallBack.onFailure(loadAdError);
                    }
                });
        }

    @Override
    public void showAd(Context context) {
        // With no ready ad, nothing is shown and no mediation callback fires.
        if (curInterstitialAd == null) {
            Log.e("BSVP InterstitialCE",
                    "Tried to show interstitial ad before it was ready. This should in theory never happen. If it does, please contact the plugin owners.");
        }
        else {
            Log.d("BSVP InterstitialCE", "ad unit id " + curInterstitialAd.getAdUnitId());
            // The listener is attached on each show and routes the SDK's full-screen events to
            // mediationInterstitialAdCallback.
            curInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    // Code to be executed when the ad failed to show.
                    mediationInterstitialAdCallback.onAdFailedToShow(e);
                    // This clears state after the failure so that the next request loads a new ad.
                    disposAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mediationInterstitialAdCallback.onAdOpened();
                }

                @Override
                public void onAdDismissedFullScreenContent(){
                    mediationInterstitialAdCallback.onAdClosed();
                    // After dismissal the ad is spent, so clearing it forces a new load on the
                    // next request.
                    disposAd();
                }
            });

            // The SDK's show takes an Activity, so the passed context is cast.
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
     * Resets the three per-ad fields but leaves adUnitId and curContext in place. A null
     * curInterstitialAd is what makes loadInterstitialAd load again.
     */
    private void disposAd()
    {
        mediationInterstitialAdCallback = null;
        curInterstitialAd = null;
        curCallBack = null;
    }
}
