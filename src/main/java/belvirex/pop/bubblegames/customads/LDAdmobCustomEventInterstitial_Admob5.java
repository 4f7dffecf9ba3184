/*
 * Connects a mediation slot to a Google Mobile Ads interstitial. Initialization only checks that
 * an Activity context and at least one interstitial configuration are present. Loading takes the
 * "parameter" server value as the ad unit ID, fetches an InterstitialAd asynchronously, and passes
 * this object to the load callback, keeping the event callback that onSuccess returns. showAd
 * attaches a full-screen listener that forwards open, close and show-failure events to that event
 * callback. After dismissal or a failed show, disposAd clears the ad and both callbacks, so the
 * next load requests a new ad.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

/**
 * One instance is both the mediation Adapter and the MediationInterstitialAd passed to onSuccess,
 * so the loaded ad stays in its fields between load and show.
 */
public class LDAdmobCustomEventInterstitial_Admob5 extends Adapter implements MediationInterstitialAd {

    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    private String adUnitId;
    private Context curContext;
    /**
     * Ad from the last successful load; while it is non-null, showAd can display it and a new load
     * call reuses it.
     */
    private InterstitialAd curInterstitialAd;
    /**
     * Read by onAdLoaded and onAdFailedToLoad when the result arrives, so the result goes to the
     * callback stored at that moment, not necessarily the one that started the request.
     */
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> curCallBack;
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    @Override
    public void initialize(
            @NonNull Context context,
            @NonNull InitializationCompleteCallback initializationCompleteCallback,
            @NonNull List<MediationConfiguration> mediationConfigurations) {

        Log.i("BSVP InterstitialCE", "InterstitialCE init0");

        // A non-Activity context fails initialization and returns before any configuration is
        // read.
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        // Only whether this list is empty matters; the IDs are not kept. A configuration without
        // the key adds null and still counts, so one interstitial among, say, two banner
        // configurations gives size 1 and success.
        ArrayList<String> sampleAdUnitIds = new ArrayList<>();
        for (MediationConfiguration configuration : mediationConfigurations) {
            Log.i("BSVP InterstitialCE", "mediationConfigurations data" + configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            if (configuration.getFormat() == AdFormat.INTERSTITIAL) {
                sampleAdUnitIds.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }

        if (sampleAdUnitIds.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        initializationCompleteCallback.onInitializationSucceeded();

        Log.i("BSVP InterstitialCE", "InterstitialCE init1");
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration adConfiguration, @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {

        this.curCallBack = callback;
        String serverParameter = adConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP InterstitialCE", "loadAd InterstitialCE: " + serverParameter);

        // Only a value containing "ca-app-pub" is used as the ad unit ID. Any other value, or none,
        // is reported to the callback as a failure without starting a load.
        if (serverParameter != null && !serverParameter.isEmpty() && serverParameter.contains("ca-app-pub")) {
            adUnitId = serverParameter;
            // Both fields must be set before LoadInterstitialAd reads them.
            curContext = adConfiguration.getContext();

            // An ad still held from an earlier load is kept, handed to this callback, and no new
            // request is made. The field is cleared after the ad is dismissed or fails to show, or
            // when a load fails.
            if (curInterstitialAd == null) {
                Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is null and load a new InterstitialCE.");
                LoadInterstitialAd();
            } else {
                Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is not null:" + curInterstitialAd);
                // The returned callback replaces the earlier one, so full-screen events of the
                // reused ad go to this request's callback.
                mediationInterstitialAdCallback = callback.onSuccess(this);
            }
        } else {
            // For a value such as null, "" or "abc" the load fails at once; apart from curCallBack
            // no field changes.
            callback.onFailure(AdUnitErrors.invalid(serverParameter));
        }
    }

    /**
     * Sends a default request with no extra options, using adUnitId and curContext from the last
     * accepted load call; the result arrives later in one of the two callbacks below.
     */
    private void LoadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this.curContext,
                this.adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The ad is stored before onSuccess is called, so the adapter already
                        // holds it when the mediation layer receives this object.
                        curInterstitialAd = ad;
                        mediationInterstitialAdCallback = curCallBack.onSuccess(LDAdmobCustomEventInterstitial_Admob5.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // With the field null, the next load call starts a fresh request instead
                        // of reporting success.
                        curInterstitialAd = null;
                        curCallBack.onFailure(adError);
                    }
                });
    }

    @Override
    public void showAd(@NonNull Context context) {
        // With no ad held, the call only logs; no event is sent to the mediation callback.
        if (curInterstitialAd == null) {
            // If this is called before load ad returns a result, there's no ad loaded yet.
            Log.e("BSVP InterstitialCE", "Tried to show interstitial ad before it was ready. This should in theory never happen. If it does, please contact the plugin owners.");
        } else {
            Log.d("BSVP InterstitialCE", "ad unit id " + curInterstitialAd.getAdUnitId());

            // Events map one to one onto the mediation callback: show failure to onAdFailedToShow,
            // showing to onAdOpened, dismissal to onAdClosed.
            curInterstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            mediationInterstitialAdCallback.onAdFailedToShow(adError);
                            // disposAd runs after the event is forwarded, since it nulls the
                            // callback used on the line before.
                            disposAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mediationInterstitialAdCallback.onAdOpened();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            mediationInterstitialAdCallback.onAdClosed();
                            disposAd();
                        }
                    });

            // Now that we have set the event listener, show the ad.
            curInterstitialAd.show((Activity) context);
        }
    }

    /**
     * Clears the ad and both callbacks; adUnitId and curContext remain until the next accepted
     * load overwrites them.
     */
    private void disposAd() {
        mediationInterstitialAdCallback = null;
        curInterstitialAd = null;
        curCallBack = null;
    }

    @Override
    public @Nullable
    VersionInfo getSDKVersionInfo() {
        return null;
    }

    @Override
    public @Nullable
    VersionInfo getVersionInfo() {
        return null;
    }
}
