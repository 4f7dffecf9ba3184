/*
 * Loads and shows rewarded ads for the Google Mobile Ads mediation layer, using the ad unit ID
 * found under the server parameter key. initialize only checks for an Activity context and at
 * least one rewarded configuration. loadRewardedAd checks the ID, then either starts an
 * asynchronous RewardedAd.load, whose result adLoadCallback passes to the stored load callback, or
 * returns an ad it already holds. The callback that onSuccess returns receives the playback events
 * raised in showAd. After the ad is dismissed or fails to show, disposAd clears all state so the
 * next request loads a new ad.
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

public class LDAdmobCustomEventRewardedVideo_Admob9  extends Adapter implements MediationRewardedAd {

    /**
     * Set by each loadRewardedAd call before any check, and read by adLoadCallback when the load
     * finishes, so a result arriving after a newer request is reported to the newer request.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;

    /**
     * Returned by onSuccess and the target of every playback event; null before a load succeeds
     * and again after disposAd.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;
    /**
     * The single ad held between load and show; null means the next request must load.
     */
    private RewardedAd rewardedAd;

    /** Server parameter key that holds the ad unit ID. */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";

    /**
     * Shared by every load this adapter starts; it stores the ad before reporting success, so a
     * later loadRewardedAd finds it held.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

        @Override
        public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob9.this);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Handle the error.
            Log.e("BSVP RewardedCE fail",loadAdError.getMessage());
            rewardedAd = null;
            mediationAdLoadCallback.onFailure(loadAdError);
        }
    };

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        Log.i("BSVP RewardedCE","ACE RewardedCE init0");
        // A non-Activity context fails initialization before any configuration is read.
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        List<String> configurationList = new ArrayList<>();
        // Only whether this list ends up empty is used. For example, one banner and one rewarded
        // configuration give a list of one, so initialization succeeds.
        for (MediationConfiguration configuration : list) {
            Log.i("BSVP RewardedCE","mediationConfigurations data："+configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            if (configuration.getFormat() == AdFormat.REWARDED) {
                configurationList.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }

        if (configurationList.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        initializationCompleteCallback.onInitializationSucceeded();

        Log.i("BSVP RewardedCE","ACE RewardedCE init1");
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Stored before validation so the failures below and the later asynchronous result both
        // reach this request.
        this.mediationAdLoadCallback = mediationAdLoadCallback;

        String adUnitID = mediationRewardedAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE","loadAd RewardedCE: "+adUnitID);
        // No load starts for a missing or empty ID, or for one that does not contain
        // "ca-app-pub": the request fails.
        if (adUnitID == null || adUnitID.isEmpty()) {
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(adUnitID));
            return;
        }

        // An ID such as "12345/reward" has no "ca-app-pub" in it and fails here.
        if(adUnitID.contains("ca-app-pub")==false){
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(adUnitID));
            return;
        }

        this.curContext = mediationRewardedAdConfiguration.getContext();

        // Load only when no ad is already held; a held ad goes to this request.
        if (rewardedAd == null) {

            Log.i("BSVP RewardedCE","loadAd RewardedCE is null and load a new Rewarded.");

            AdRequest adRequest = new AdRequest.Builder().build();

            // Returns before the ad arrives; success or failure reaches mediation later through
            // adLoadCallback.
            RewardedAd.load(this.curContext,adUnitID, adRequest, adLoadCallback);

        }else{
            Log.i("BSVP RewardedCE","loadAd RewardedCE is not null:"+rewardedAd);
            // A held ad is reported at once with no new request, and this request's callback
            // replaces the earlier one.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(this);
        }

    }

    private Context curContext;
    @Override
    public void showAd(Context context) {

        // If no ad is held, nothing is shown and nothing is reported to mediation.
        this.curContext = context;

        if(rewardedAd!=null) {

            // Registered before show so this showing's open, close and failure events reach
            // mediation.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    mediationRewardedAdCallback.onAdOpened();
                    mediationRewardedAdCallback.onVideoStart();
                    Log.d("BSVP RewardedCE", "onAdShowedFullScreenContent");

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad failed to show.

                    Log.e("BSVP RewardedCE", "onAdFailedToShowFullScreenContent");
                    // A failure to show is reported to mediation with its error.
                    mediationRewardedAdCallback.onAdFailedToShow(adError);
                    // Clearing state here makes the next loadRewardedAd start a fresh load instead
                    // of reusing this ad.
                    disposAd();

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    mediationRewardedAdCallback.onAdClosed();

                    Log.d("BSVP RewardedCE", "onAdDismissedFullScreenContent");
                    disposAd();

                }

            });

            rewardedAd.setImmersiveMode(true);

            // The cast requires the context to be an Activity; any other context throws
            // ClassCastException before the ad is shown.
            rewardedAd.show((Activity) this.curContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                    mediationRewardedAdCallback.onVideoComplete();
                }
            });
        }

    }

    /**
     * Drops the ad, both mediation callbacks and the context, so the next request behaves as on a
     * new adapter.
     */
    private void disposAd(){
        mediationAdLoadCallback = null;
        rewardedAd = null;
        mediationRewardedAdCallback = null;
        curContext = null;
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
