/*
 * Loads and shows an AdMob interstitial as an AdMob mediation custom event. initialize needs an
 * Activity context and at least one interstitial configuration. loadInterstitialAd accepts only
 * ids containing "ca-app-pub" and stores the load callback. It then either starts
 * InterstitialAd.load or, when an ad is already held, reports success at once. A loaded ad stays
 * in curInterstitialAd until a dismissal or show failure in showAd calls disposAd. disposAd clears
 * the ad and both callbacks, so the next load fetches a new ad.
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

public class LDAdmobCustomEventInterstitial_Admob extends Adapter
        implements MediationInterstitialAd
{
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    private Context curContext = null;
    private String adUnitId = "";
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> curCallBack = null;
    /**
     * Non-null means a loaded ad that has not yet been dismissed or failed to show. It decides
     * whether a load fetches or reuses, and whether showAd shows.
     */
    private InterstitialAd curInterstitialAd = null;
    /**
     * Returned by curCallBack.onSuccess; the full-screen events from showAd go to it, and disposAd
     * clears it.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    /**
     * Only INTERSTITIAL configurations count toward success, but the log below first reads the
     * parameter of every configuration, whatever its format.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback callback,
                           List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP InterstitialCE","InterstitialCE init0");
        if (!(context instanceof Activity)) {
            callback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }
        // Collect the ad unit parameters of all interstitial configurations.
        List<String> appIds = new ArrayList<>();
        for (MediationConfiguration config : mediationConfigurations) {
            Log.i("BSVP InterstitialCE", "mediationConfigurations data"+
                    config.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            if (config.getFormat() == AdFormat.INTERSTITIAL) {
                appIds.add(config.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }
        // Check that at least one parameter was retrieved from the server parameters.
        if (appIds.isEmpty()) {
            callback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        callback.onInitializationSucceeded();
        Log.i("BSVP InterstitialCE","InterstitialCE init1");
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
                                   MediationAdLoadCallback<MediationInterstitialAd,
                                           MediationInterstitialAdCallback> mediationAdLoadCallback) {
        curCallBack = mediationAdLoadCallback;
        String sid = mediationInterstitialAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP InterstitialCE","loadAd InterstitialCE: " + sid);
        // Only ids containing "ca-app-pub" are loaded. Other ids, and null or empty ones, are
        // reported to the callback as a failure.
        if (sid == null || sid.isEmpty() || !sid.contains("ca-app-pub"))
        {
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(sid));
            return;
        }
        adUnitId = sid;
        // LoadInterstitialAd reads curContext and adUnitId, so both are set before it is called.
        curContext = mediationInterstitialAdConfiguration.getContext();
        // A load starts only when no ad is held. While one is held, this call hands that ad to
        // the callback instead of loading.
        if(curInterstitialAd == null)
        {
            Log.i("BSVP InterstitialCE","loadAd InterstitialCE is null and load a new InterstitialCE.");
            LoadInterstitialAd();
        }
        else
        {
            Log.i("BSVP InterstitialCE","loadAd InterstitialCE is not null:"+curInterstitialAd);
            // The held ad is reported as loaded without a new request, and the returned callback
            // replaces the stored one.
            mediationInterstitialAdCallback = mediationAdLoadCallback.onSuccess(this);
        }

    }

    /**
     * Requests an interstitial for the stored context and id; the result goes to curCallBack as it
     * stands when the request completes.
     */
    private void LoadInterstitialAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(curContext, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The ad is stored before onSuccess, so showAd finds it as soon as
                        // mediation learns the load succeeded.
                        curInterstitialAd = interstitialAd;
                        mediationInterstitialAdCallback =
                                curCallBack.onSuccess(LDAdmobCustomEventInterstitial_Admob.this);
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        curInterstitialAd = null;
                        curCallBack.onFailure(loadAdError);
                    }
                });

    }
    /**
     * With no held ad, the miss is only logged and no callback is notified. Otherwise a fresh
     * content callback is attached before show, routing events to mediationInterstitialAdCallback.
     */
    @Override
    public void showAd(Context context) {
        if (curInterstitialAd == null) {
            String errorMessage = "Tried to show interstitial ad before it was ready. " +
                    "This should in theory never happen. If it does, please contact the plugin owners.";

            Log.e("BSVP InterstitialCE", errorMessage);
        } else {
            String unitid = curInterstitialAd.getAdUnitId();
            Log.d("BSVP InterstitialCE","ad unit id " + unitid);
            curInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    mediationInterstitialAdCallback.onAdFailedToShow(adError);
                    // The failure is reported before disposAd, because disposAd nulls the
                    // callback; dropping the ad makes the next load request a new one.
                    disposAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mediationInterstitialAdCallback.onAdOpened();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mediationInterstitialAdCallback.onAdClosed();
                    // Same order as above: report first, then clear.
                    disposAd();
                }
            });
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            curInterstitialAd.show((Activity) context);
        }
    }
    /**
     * Clears the held ad and both callbacks, so the next loadInterstitialAd takes the load branch
     * instead of reusing an ad.
     */
    private void disposAd()
    {
        mediationInterstitialAdCallback = null;
        curInterstitialAd = null;
        curCallBack = null;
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
