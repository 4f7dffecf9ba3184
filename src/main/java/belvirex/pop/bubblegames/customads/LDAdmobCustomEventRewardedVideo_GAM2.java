/*
 * Connects the Google Mobile Ads mediation calls to one rewarded ad fetched with an Ad Manager
 * request. initialize checks for an Activity context and at least one rewarded-format
 * configuration. loadRewardedAd takes the ad unit id from the server parameters and either returns
 * the ad it still holds or calls RewardedAd.load, which answers through adLoadCallback. On success
 * the mediation load callback returns the event callback through which showAd's listeners report
 * opening, start, reward, completion, close and failure to show. Those callbacks share the
 * instance fields, so showAd does nothing until a load has succeeded, and disposAd resets the
 * fields after a close or show failure.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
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

public class LDAdmobCustomEventRewardedVideo_GAM2 extends Adapter implements MediationRewardedAd {

    /**
     * Server parameter key that holds the ad unit id.
     * */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";

    /**
     * Variable to store a reference to the third-party ad network's Rewarded AD.
     * */
    private RewardedAd rewardedAd;

    /**
     * Callback object provided by the Google Mobile Ads SDK, used to report
     * ad events back to the Google Mobile Ads SDK.
     * */
    private MediationRewardedAdCallback mediationRewardedAdCallback;

    /**
     * Written by every loadRewardedAd call so that adLoadCallback, which runs later, answers the
     * request that started the load; reset by disposAd.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    private Context curContext;

    /**
     * A single callback object handles every request and looks up mediationAdLoadCallback when the
     * result comes in, so a later load that replaces that field before the first result arrives
     * receives that result.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
            // The returned event callback is what showAd's listeners use; if it were not stored
            // here they would find it null.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_GAM2.this);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            Log.e("BSVP RewardedCE fail", adError.getMessage());
            // With the ad cleared, the next loadRewardedAd starts a new request rather than
            // returning an earlier ad.
            rewardedAd = null;
            mediationAdLoadCallback.onFailure(adError);
        }
    };

    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }

    /**
     * Succeeds only for an Activity context with at least one rewarded-format configuration; the
     * collected ids are counted and then discarded. For example, configurations for one
     * interstitial and two rewarded ads give a list of size 2 and success.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback completeCallback, List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP RewardedCE", "ACE RewardedCE init0");
        if (!(context instanceof Activity)) {
            completeCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        // Get the list of ad unit ids from the server parameters field.
        List<String> adUnitIds = new ArrayList<>();

        for(MediationConfiguration mediationConfiguration: mediationConfigurations){
            Log.i("BSVP RewardedCE", "mediationConfigurations data："+mediationConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));

            if(mediationConfiguration.getFormat() == AdFormat.REWARDED) {
                try {
                    // A missing key makes Bundle.getString return null, and that null is still
                    // added, so such a configuration still counts.
                    adUnitIds.add(mediationConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
                } catch (Exception e) {
                    // A configuration that throws is logged and skipped; the remaining
                    // configurations are still read.
                    Log.i("LDAdmobCustomEventRewardedVideo_GAM", "configuration Error:" + e.getMessage());
                    continue;
                }
            }
        }

        // Happens when no configuration is rewarded or all rewarded ones threw.
        if (adUnitIds.isEmpty()) {
            completeCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        completeCallback.onInitializationSucceeded();
        Log.i("BSVP RewardedCE", "ACE RewardedCE init1");
    }

    /**
     * 加载激励视频广告。
     */
    @Override
    public void loadRewardedAd(final MediationRewardedAdConfiguration mediationAdConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                                       mediationAdLoadCallback) {
        // Saved before validation, so the failure below and the asynchronous load result both go
        // to this caller.
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        String adUnit = mediationAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE", "loadAd RewardedCE: "+adUnit);

        // A missing or empty ad unit ends the call without a request, as a failure.
        if (adUnit == null || adUnit.isEmpty()) {
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(adUnit));
            return;
        }

        curContext = mediationAdConfiguration.getContext();
        // An already loaded ad is kept until it is shown or fails to show; meanwhile no further
        // request is made and this request gets it.
        if (rewardedAd == null) {

            Log.i("BSVP RewardedCE", "loadAd RewardedCE is null and load a new Rewarded.");
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            RewardedAd.load(curContext, adUnit, adRequest, adLoadCallback);

        } else {
            Log.i("BSVP RewardedCE", "loadAd RewardedCE is not null:" + rewardedAd);
            // Reusing the held ad also replaces the stored event callback with the one for this
            // request, so later show events go to the newest caller.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(this);
        }

    }

    /**
     * 展现激励视频广告素材
     * */
    @Override
    public void showAd(Context context) {
        curContext = context;

            // Without a held ad the call returns silently and reports nothing.
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        mediationRewardedAdCallback.onAdOpened();
                        mediationRewardedAdCallback.onVideoStart();
                        Log.d("BSVP RewardedCE", "onAdShowedFullScreenContent");

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("BSVP RewardedCE", "onAdFailedToShowFullScreenContent");
                        // Must come before disposAd, which sets this callback to null.
                        mediationRewardedAdCallback.onAdFailedToShow(adError);
                        disposAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Reported before disposAd, which clears the callback and the ad so the
                        // following load fetches a new one.
                        mediationRewardedAdCallback.onAdClosed();
                        Log.d("BSVP RewardedCE", "onAdDismissedFullScreenContent");
                        disposAd();
                    }
                });
            rewardedAd.setImmersiveMode(true);
            // The cast needs an Activity; another Context type throws ClassCastException here.
            rewardedAd.show((Activity)context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Reward first, then video completion; neither is sent unless the user earns
                    // the reward.
                    mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                    mediationRewardedAdCallback.onVideoComplete();
                }
            });
        }

    }

    /**
     * 这会移除事件处理程序并释放当前 Rewardedd 广告。
     */
    private void disposAd() {
        // Nulling rewardedAd makes the next loadRewardedAd send a new request instead of reusing
        // the ad.
        mediationAdLoadCallback= null;
        rewardedAd= null;
        mediationRewardedAdCallback= null;
        curContext= null;
    }

}
