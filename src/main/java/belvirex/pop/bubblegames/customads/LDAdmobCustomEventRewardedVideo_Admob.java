/*
 * Acts as a custom mediation adapter for rewarded ads: initialize checks the context and
 * configurations, loadRewardedAd reads an ad unit ID from the server parameters and loads a
 * RewardedAd, and showAd displays that ad and relays its events. The ad and the two mediation
 * callbacks are shared fields that adLoadCallback fills in when a load finishes. Once the ad is
 * dismissed or fails to show, disposAd clears them so the next load fetches a new ad.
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

public class LDAdmobCustomEventRewardedVideo_Admob extends Adapter implements MediationRewardedAd {

    /**
     * Set on each load call and read by adLoadCallback when the result arrives.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Returned by onSuccess; every show and reward event is forwarded to it.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;

    /**
     * Replaced by showAd's context, which is cast to Activity there.
     */
    private Context curContext;
    /**
     * Kept from onAdLoaded until dismissal or a failed show; while it is set, loadRewardedAd
     * reports success without loading again.
     */
    private RewardedAd rewardedAd;
    /**
     * Key read by both initialize and loadRewardedAd.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";

    /**
     * Succeeds only for an Activity context with at least one REWARDED configuration: one BANNER
     * plus one REWARDED entry gives a list of size 1 and succeeds, while BANNER entries alone
     * fail. The collected IDs are only counted.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> list) {
        Log.i("BSVP RewardedCE", "ACE RewardedCE init0");
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }
        List<String> configurationList = new ArrayList<>();
        for (MediationConfiguration configuration : list) {
            Log.i("BSVP RewardedCE", "mediationConfigurations data：" + configuration.getServerParameters().getString("parameter"));
            // Collect the unit IDs from the configurations by looking for
            // the ad unit key of the rewarded format.
            if (configuration.getFormat() == AdFormat.REWARDED) {
                configurationList.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }

        // Also reached when no entry has the REWARDED format.
        if (configurationList.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }

        initializationCompleteCallback.onInitializationSucceeded();
        Log.i("BSVP RewardedCE", "ACE RewardedCE init1");
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationRewardedAdCallbackMediationAdLoadCallback) {
        // Stored first so adLoadCallback can report to it once the asynchronous load finishes.
        mediationAdLoadCallback = mediationRewardedAdCallbackMediationAdLoadCallback;
        String adUnitIdParameter = mediationRewardedAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE", "loadAd RewardedCE: " + adUnitIdParameter);
        // Only AdMob ad unit IDs are loaded.
        if (adUnitIdParameter == null || adUnitIdParameter.isEmpty()||!adUnitIdParameter.contains("ca-app-pub")) {
            // Reached when the parameter is missing, empty or lacks "ca-app-pub"; the request
            // fails at once.
            mediationRewardedAdCallbackMediationAdLoadCallback.onFailure(AdUnitErrors.invalid(adUnitIdParameter));
            return;
        }

        curContext = mediationRewardedAdConfiguration.getContext();
        // While an ad is kept, no new load is issued and this request gets the kept ad.
        if (rewardedAd == null) {
            Log.i("BSVP RewardedCE", "loadAd RewardedCE is null and load a new Rewarded.");
            // Returns at once; adLoadCallback receives the result.
            RewardedAd.load(curContext, adUnitIdParameter,
                    new AdRequest.Builder().build(), adLoadCallback);
        } else {
            Log.i("BSVP RewardedCE", "loadAd RewardedCE is not null:" + rewardedAd);
            // onSuccess hands back the callback that showAd's listeners use, replacing any earlier
            // one.
            mediationRewardedAdCallback = mediationRewardedAdCallbackMediationAdLoadCallback.onSuccess(this);
        }
    }

    public RewardedAdLoadCallback adLoadCallback =
            new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    mediationRewardedAdCallback =
                            mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob.this);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("BSVP RewardedCE fail", loadAdError.getMessage());
                    // Cleared so the next load call issues a fresh request.
                    rewardedAd = null;
                    mediationAdLoadCallback.onFailure(loadAdError);
                }
            };


    /**
     * Does nothing when no ad is loaded. The full-screen callback is set before show so the shown,
     * failed and closed events reach it, and the context must be an Activity or the cast throws
     * ClassCastException.
     */
    @Override
    public void showAd(Context context) {
        curContext = context;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // One SDK shown event yields both the opened and the video start events.
                    mediationRewardedAdCallback.onAdOpened();
                    mediationRewardedAdCallback.onVideoStart();
                    Log.d("BSVP RewardedCE", "onAdShowedFullScreenContent");
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e("BSVP RewardedCE", "onAdFailedToShowFullScreenContent");
                    // onAdFailedToShow must come before disposAd, which nulls the callback.
                    mediationRewardedAdCallback.onAdFailedToShow(adError);
                    disposAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // disposAd runs after onAdClosed so the spent ad is dropped and the next load
                    // fetches a new one.
                    mediationRewardedAdCallback.onAdClosed();
                    Log.d("BSVP RewardedCE", "onAdDismissedFullScreenContent");
                    disposAd();
                }
            });
            rewardedAd.setImmersiveMode(true);
            rewardedAd.show((Activity) curContext,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                            // Video completion is reported together with the reward, after it.
                            mediationRewardedAdCallback.onVideoComplete();
                        }
                    });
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
     * Resets all four shared fields; showAd then does nothing until a new load succeeds.
     */
    private void disposAd() {
        mediationAdLoadCallback = null;
        rewardedAd = null;
        mediationRewardedAdCallback = null;
        curContext = null;
    }
}
