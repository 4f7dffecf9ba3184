/*
 * Bridges Google Mobile Ads mediation to a rewarded ad that this adapter loads itself, using the
 * ID stored under the "parameter" server key. initialize only checks for an Activity context and a
 * rewarded configuration. loadRewardedAd either starts RewardedAd.load, answered through
 * adLoadCallback, or reports at once with an ad already held; each success hands this object to
 * mediation and keeps the returned MediationRewardedAdCallback. showAd displays the held ad and
 * forwards its events to that callback, and disposAd clears state afterwards.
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

public class LDAdmobCustomEventRewardedVideo_Admob5 extends Adapter implements
        MediationRewardedAd {

    /**
     * Key read from the server parameters bundle both in initialize and in loadRewardedAd.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    /**
     * Set only in onAdLoaded. Non-null means loadRewardedAd skips the network request and showAd
     * has something to show.
     */
    private RewardedAd rewardedAd;
    /**
     * Returned by onSuccess; every show and reward event is forwarded to it, so a load must have
     * succeeded before showAd runs.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;
    /**
     * Overwritten by each loadRewardedAd call, so an asynchronous load result is reported to the
     * most recent caller.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Context passed to RewardedAd.load; also assigned in showAd and cleared in disposAd.
     */
    private Context curContext;

    public LDAdmobCustomEventRewardedVideo_Admob5() {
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
     * Succeeds only with an Activity context and at least one REWARDED configuration; a rewarded
     * entry without the key still counts because getString's null is added. Example: one banner
     * plus one rewarded entry gives size 1 and succeeds, banners alone give size 0 and fail.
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
        // Stored before the ID check because an asynchronous load result reaches mediation through
        // this field, not through the parameter.
        mediationAdLoadCallback = callback;
        String adUnitId = adConfiguration.getServerParameters().getString(
                SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE","loadAd RewardedCE: " + adUnitId);
        // Only values containing "ca-app-pub" start a load. Any other value, or none, fails
        // without loading.
        if(adUnitId != null && !adUnitId.isEmpty() && adUnitId.contains("ca-app-pub")){
            curContext = adConfiguration.getContext();
            // When an ad is already held, this call starts no load and gets the held ad.
            if(rewardedAd == null){
                Log.i("BSVP RewardedCE","loadAd RewardedCE is null and load a new Rewarded.");
                RewardedAd.load(curContext, adUnitId,
                        new AdRequest.Builder().build(), adLoadCallback);
            }else{
                Log.i("BSVP RewardedCE","loadAd RewardedCE is not null:"  + rewardedAd);
                mediationRewardedAdCallback = callback.onSuccess(this);
            }

        } else {
            // The value, possibly null, goes to AdUnitErrors.invalid to build the failure reported
            // here.
            callback.onFailure(AdUnitErrors.invalid(adUnitId));
        }

    }

    /**
     * One listener instance serves every load and reads the fields when the load completes.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
            // Passing this adapter as the MediationRewardedAd is what lets mediation call showAd
            // later.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob5.this);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            Log.e("BSVP RewardedCE fail",adError.getMessage());
            // Clearing the ad makes the next loadRewardedAd start a new request.
            rewardedAd = null;
            mediationAdLoadCallback.onFailure(adError);
        }
    };

    @Override
    public void showAd(Context context) {

        curContext = context;
        // Without a held ad the method returns silently, reporting nothing to mediation.
        if (rewardedAd != null) {
            // Registered before show so events from this display go to the handlers below.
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
                    // A failed show is reported with its error, so the mediation side leaves its
                    // showing state.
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
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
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
     * Drops the ad, both callbacks and the context, so a later loadRewardedAd finds no held ad and
     * fetches a new one.
     */
    private void disposAd() {

        mediationAdLoadCallback = null;
        rewardedAd = null;
        mediationRewardedAdCallback = null;
        curContext = null;
    }

}
