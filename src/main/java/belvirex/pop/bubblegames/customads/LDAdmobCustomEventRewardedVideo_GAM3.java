/*
 * Links the Google Mobile Ads mediation calls to a rewarded ad requested through Ad Manager.
 * initialize verifies an Activity context and the presence of a rewarded-format configuration.
 * loadRewardedAd reads the ad unit id from the server parameters, then either returns the ad it
 * holds or starts RewardedAd.load, whose answer reaches adLoadCallback. A successful load gives
 * the event callback that showAd's listeners use to report open, start, reward, completion, close
 * and show failure. Because those callbacks share the instance fields, showAd only acts after a
 * successful load, and disposAd empties the fields once the ad closes or fails to show.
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

public class LDAdmobCustomEventRewardedVideo_GAM3 extends Adapter implements MediationRewardedAd {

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
     * Updated on every loadRewardedAd call so the delayed adLoadCallback replies to the request
     * that began the load; emptied by disposAd.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    private Context curContext;

    /**
     * This one callback answers all requests and reads mediationAdLoadCallback at result time, so
     * if another load overwrites that field first, the result is delivered to that later load's
     * caller.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
            // The event callback returned here is the one showAd's listeners call; leaving it
            // unstored would leave them with null.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_GAM3.this);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            Log.e("BSVP RewardedCE fail", adError.getMessage());
            // Clearing the ad lets the next loadRewardedAd make a new request instead of reusing
            // an earlier ad.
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
     * Reports success only if the context is an Activity and some configuration has the rewarded
     * format; the ids are only counted. For example, a single rewarded configuration gives a list
     * of size 1 and success, while only banner configurations give an empty list and failure.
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
                    // Bundle.getString returns null when the key is absent, and the null is still
                    // added, so that configuration still counts.
                    adUnitIds.add(mediationConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
                } catch (Exception e) {
                    // A throwing configuration is logged and skipped, and the loop continues with
                    // the others.
                    Log.i("LDAdmobCustomEventRewardedVideo_GAM", "configuration Error:" + e.getMessage());
                    continue;
                }
            }
        }

        // Occurs when there is no rewarded configuration or every rewarded one threw.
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
        // Stored before the ad unit check, so the failure below and the later asynchronous result
        // both reply to this caller.
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        String adUnit = mediationAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE", "loadAd RewardedCE: "+adUnit);

        // No ad unit means no request and a failure for the callback.
        if (adUnit == null || adUnit.isEmpty()) {
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(adUnit));
            return;
        }

        curContext = mediationAdConfiguration.getContext();
        // A held ad is reused until it is shown or fails to show; no request is sent while it is
        // held, and this request gets it.
        if (rewardedAd == null) {

            Log.i("BSVP RewardedCE", "loadAd RewardedCE is null and load a new Rewarded.");
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            RewardedAd.load(curContext, adUnit, adRequest, adLoadCallback);

        } else {
            Log.i("BSVP RewardedCE", "loadAd RewardedCE is not null:" + rewardedAd);
            // The held ad is reused and the stored event callback is replaced with this request's,
            // so show events go to the most recent caller.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(this);
        }

    }

    /**
     * 展现激励视频广告素材
     * */
    @Override
    public void showAd(Context context) {
        curContext = context;

            // If no ad is held the call ends and no event is reported.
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
                        // Sent before disposAd, because disposAd nulls this callback.
                        mediationRewardedAdCallback.onAdFailedToShow(adError);
                        disposAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Sent before disposAd, which clears the callback and the ad so the next
                        // load fetches a fresh one.
                        mediationRewardedAdCallback.onAdClosed();
                        Log.d("BSVP RewardedCE", "onAdDismissedFullScreenContent");
                        disposAd();
                    }
                });
            rewardedAd.setImmersiveMode(true);
            // The cast only works for an Activity; any other Context throws ClassCastException.
            rewardedAd.show((Activity)context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // The reward is passed on first, then video completion; both depend on the
                    // user earning the reward.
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
        // Once rewardedAd is null, the next loadRewardedAd sends a new request rather than
        // returning a held ad.
        mediationAdLoadCallback= null;
        rewardedAd= null;
        mediationRewardedAdCallback= null;
        curContext= null;
    }

}
