/*
 * Connects Google Mobile Ads mediation to a rewarded ad this adapter loads on its own, with the ad
 * unit ID taken from the "parameter" server key. initialize checks only for an Activity context
 * and a rewarded configuration. loadRewardedAd either calls RewardedAd.load, whose outcome arrives
 * through adLoadCallback, or succeeds immediately with an ad it already holds; on success
 * mediation receives this object and returns the MediationRewardedAdCallback kept for showing.
 * showAd displays the ad and relays its events, and disposAd resets state afterwards.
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

public class LDAdmobCustomEventRewardedVideo_Admob6 extends Adapter implements
        MediationRewardedAd {

    /**
     * Key looked up in the server parameters bundle by initialize and by loadRewardedAd.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    /**
     * Assigned only in onAdLoaded. While non-null, loadRewardedAd starts no request and showAd can
     * display it.
     */
    private RewardedAd rewardedAd;
    /**
     * Obtained from onSuccess; all show and reward events go to it, so showAd depends on an
     * earlier successful load.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;
    /**
     * Replaced on every loadRewardedAd call, so a load finishing later answers the latest caller.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Context handed to RewardedAd.load; showAd also assigns it and disposAd clears it.
     */
    private Context curContext;

    public LDAdmobCustomEventRewardedVideo_Admob6() {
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
         * Requires an Activity context and at least one REWARDED configuration; a rewarded entry
         * lacking the key still counts since getString's null is added. Example: a banner and a
         * rewarded entry give a list of size 1 and succeed; banners only give size 0 and fail.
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
        // Kept before validation because the asynchronous load result is delivered through this
        // field rather than the parameter.
        mediationAdLoadCallback = callback;
        String adUnitId = adConfiguration.getServerParameters().getString(
                SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE","loadAd RewardedCE: " + adUnitId);
        // Values without "ca-app-pub", or none, fail, and the method returns without loading.
        if(adUnitId != null && !adUnitId.isEmpty() && adUnitId.contains("ca-app-pub")){
            curContext = adConfiguration.getContext();
            // An ad already held blocks a new load, and this call receives the held ad.
            if(rewardedAd == null){
                Log.i("BSVP RewardedCE","loadAd RewardedCE is null and load a new Rewarded.");
                RewardedAd.load(curContext, adUnitId,
                        new AdRequest.Builder().build(), adLoadCallback);
            }else{
                Log.i("BSVP RewardedCE","loadAd RewardedCE is not null:"  + rewardedAd);
                mediationRewardedAdCallback = callback.onSuccess(this);
            }

        } else {
            // The value, which may be null, is passed to AdUnitErrors.invalid to form the reported
            // failure.
            callback.onFailure(AdUnitErrors.invalid(adUnitId));
        }

    }

    /**
     * A single listener instance handles every load and reads the fields at completion time.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
            // Handing this adapter over as the MediationRewardedAd is what allows mediation to
            // call showAd.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob6.this);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            Log.e("BSVP RewardedCE fail",adError.getMessage());
            // With no ad held, the next loadRewardedAd issues a fresh request.
            rewardedAd = null;
            mediationAdLoadCallback.onFailure(adError);
        }
    };

    @Override
    public void showAd(Context context) {

        curContext = context;
        // If no ad is held, nothing is shown and mediation is told nothing.
        if (rewardedAd != null) {
            // Installed before show so events from this display reach the handlers below.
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
                    // A failed show is reported with its error, then state is dropped.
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
            // The cast needs context to be an Activity; another Context type throws
            // ClassCastException.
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
     * Clears the ad, both callbacks and the context, so the next loadRewardedAd sees no held ad
     * and loads again.
     */
    private void disposAd() {
        mediationAdLoadCallback = null;
        rewardedAd = null;
        mediationRewardedAdCallback = null;
        curContext = null;
    }

}
