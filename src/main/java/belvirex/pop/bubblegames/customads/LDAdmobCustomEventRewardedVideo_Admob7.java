/*
 * Links Google Mobile Ads mediation to a rewarded ad that the adapter fetches itself, reading the
 * ad unit ID from the "parameter" server key. initialize merely checks for an Activity context and
 * a rewarded configuration. loadRewardedAd starts RewardedAd.load, answered via adLoadCallback, or
 * succeeds at once when an ad is already held; success passes this object to mediation and stores
 * the MediationRewardedAdCallback it returns. showAd then shows the ad and forwards its events,
 * after which disposAd resets the fields.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class LDAdmobCustomEventRewardedVideo_Admob7 extends Adapter implements
        MediationRewardedAd {

    /**
     * Key read from the server parameters bundle in both initialize and loadRewardedAd.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    /**
     * Only onAdLoaded sets it. Non-null means no new request in loadRewardedAd and something to
     * display in showAd.
     */
    private RewardedAd rewardedAd;
    /**
     * Comes from onSuccess and receives every show and reward event, so showAd needs a prior
     * successful load.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;
    /**
     * Each loadRewardedAd call replaces it, so a later load result goes to the most recent caller.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Context used by RewardedAd.load; showAd also sets it and disposAd clears it.
     */
    private Context curContext;

    public LDAdmobCustomEventRewardedVideo_Admob7() {
    }

    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    /**
     * Passes only with an Activity context and at least one REWARDED configuration; a rewarded
     * entry missing the key still counts because getString's null is added. Example: one banner
     * plus one rewarded entry yields size 1 and succeeds; banners only yield size 0 and fail.
     */
    public void initialize(final Context context, final InitializationCompleteCallback completionHandler, final List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP RewardedCE","ACE RewardedCE init0");
        if (!(context instanceof Activity)) {
            completionHandler.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        List<String> partnerAppIds = new ArrayList<>();
        for (MediationConfiguration configuration : mediationConfigurations) {
            Log.i("BSVP RewardedCE","mediationConfigurations data：" + configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            if(configuration.getFormat() == AdFormat.REWARDED){
                partnerAppIds.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }

        // Fail when no rewarded configuration is present
        if(partnerAppIds.isEmpty()){
            completionHandler.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        // Notify Google that the SDK has finished initializing successfully.
        completionHandler.onInitializationSucceeded();
        Log.i("BSVP RewardedCE","ACE RewardedCE init1");

    }

    @Override
    public void loadRewardedAd(
            final MediationRewardedAdConfiguration adConfiguration,
            final MediationAdLoadCallback<MediationRewardedAd,
                    MediationRewardedAdCallback> callback) {
        // Saved ahead of the ID check since an asynchronous load result reaches mediation through
        // this field, not the parameter.
        mediationAdLoadCallback = callback;
        String adUnitId = adConfiguration.getServerParameters().getString(
                SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE","loadAd RewardedCE: " + adUnitId);
        // Loads only when the value contains "ca-app-pub". Otherwise nothing is loaded and the
        // request fails.
        if(adUnitId != null && !adUnitId.isEmpty() && adUnitId.contains("ca-app-pub")){
            curContext = adConfiguration.getContext();
            // With an ad already held, no load starts and this call gets the held ad.
            if(rewardedAd == null){
                Log.i("BSVP RewardedCE","loadAd RewardedCE is null and load a new Rewarded.");
                RewardedAd.load(curContext, adUnitId,
                        new AdRequest.Builder().build(), adLoadCallback);
            }else{
                Log.i("BSVP RewardedCE","loadAd RewardedCE is not null:"  + rewardedAd);
                mediationRewardedAdCallback = callback.onSuccess(this);
            }

        } else {
            // The value, possibly null, is given to AdUnitErrors.invalid to build the failure
            // reported here.
            callback.onFailure(AdUnitErrors.invalid(adUnitId));
        }

    }

    /**
     * A single listener instance serves every load and reads the fields when each load completes.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
            // Giving this adapter as the MediationRewardedAd is what lets mediation later call
            // showAd.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob7.this);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            Log.e("BSVP RewardedCE fail",adError.getMessage());
            // Leaves no held ad, so the next loadRewardedAd requests a new one.
            rewardedAd = null;
            mediationAdLoadCallback.onFailure(adError);
        }
    };

    @Override
    public void showAd(Context context) {

        curContext = context;
        // Without a held ad the call does nothing and reports nothing to mediation.
        if (rewardedAd != null) {
            // Attached before show so events from this display reach the handlers below.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdShowedFullScreenContent() {
                    // Code to be executed when the ad showed full screen content.
                    //Report to Admob mediation-SDK
                    mediationRewardedAdCallback.onAdOpened();
                    mediationRewardedAdCallback.onVideoStart();
                    Log.d("BSVP RewardedCE","onAdShowedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("BSVP RewardedCE","onAdFailedToShowFullScreenContent");
                    // A show failure is reported with its error before the state is cleared.
                    mediationRewardedAdCallback.onAdFailedToShow(adError);
                    disposAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Report to Admob mediation-SDK
                    mediationRewardedAdCallback.onAdClosed();

                    Log.d("BSVP RewardedCE", "onAdDismissedFullScreenContent");
                    //Call when user has closed the ad
                    disposAd();
                }
            });

            rewardedAd.setImmersiveMode(true);
            // The cast demands an Activity; any other Context throws ClassCastException at this
            // point.
            rewardedAd.show((Activity)context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    // Report to Admob mediation-SDK
                    mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                    mediationRewardedAdCallback.onVideoComplete();
                }
            });
        }
    }


    /**
     * Resets the ad, both callbacks and the context, so a later loadRewardedAd holds nothing and
     * loads afresh.
     */
    private void disposAd() {
        mediationAdLoadCallback = null;
        rewardedAd = null;
        mediationRewardedAdCallback = null;
        curContext = null;
    }

}
