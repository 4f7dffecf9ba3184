/*
 * Acts as a Google Mobile Ads mediation adapter that delivers rewarded ads fetched with the Google
 * Mobile Ads SDK. After initialize, the mediation layer calls loadRewardedAd. That method saves
 * the load callback and starts RewardedAd.load, and adLoadCallback later saves the ad and passes
 * this object back through onSuccess, receiving the event callback. showAd registers listeners
 * that relay open, start, reward, completion, close and show failure through that event callback.
 * The ad and both callbacks are state shared across these calls, and disposAd clears it after a
 * close or a failed show.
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

public class LDAdmobCustomEventRewardedVideo_Admob4 extends Adapter implements MediationRewardedAd {
    /**
     * Key for the ad unit id in the server parameters Bundle, read by initialize and
     * loadRewardedAd alike.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    /**
     * Each loadRewardedAd call replaces it and adLoadCallback reads it later, so an asynchronous
     * result reaches whichever callback was saved last.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Obtained from onSuccess; showAd's listeners relay every event through it, so a load must
     * succeed before a show.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;
    private Context curContext;
    /**
     * The loaded ad, kept from load to show; while non-null, loadRewardedAd reports success at
     * once with no new request.
     */
    private RewardedAd rewardedAd;


    /**
     * Supplied to RewardedAd.load; the SDK calls it after loadRewardedAd has returned.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
            // Saving the ad before onSuccess means this object already has an ad to show once it
            // is reported as loaded.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob4.this);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            Log.e("BSVP RewardedCE fail",adError.getMessage());
            // Nulling the ad forces the next loadRewardedAd to request a new one instead of
            // reusing one.
            rewardedAd = null;
            mediationAdLoadCallback.onFailure(adError);
        }
    };

    /**
     * Succeeds only given an Activity context and one or more REWARDED configurations; the ids
     * gathered are only checked for emptiness, then dropped. Example: a native and a rewarded
     * configuration produce one id and success.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP RewardedCE", "ACE RewardedCE init0");
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        List<String> rewardedAdUnitIds = new ArrayList<>();
        // Get all ad unit IDs for rewarded ad configurations.
        for (MediationConfiguration configuration : mediationConfigurations) {
            // The id of each configuration is logged, whatever its format.
            Log.i("BSVP RewardedCE", "mediationConfigurations data：" + configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            if (configuration.getFormat() == AdFormat.REWARDED) {
                rewardedAdUnitIds.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }

        if (rewardedAdUnitIds.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        initializationCompleteCallback.onInitializationSucceeded();
        Log.i("BSVP RewardedCE", "ACE RewardedCE init1");
    }

    /**
     * Saving the callback first lets adLoadCallback, which runs later, report through the field.
     * Example: an id containing the marker with no held ad starts a request; if an ad is held,
     * onSuccess runs immediately; a null or empty id is sent to onFailure.
     */
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd,MediationRewardedAdCallback> mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        String adUnitId = mediationRewardedAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE", "loadAd RewardedCE: "+adUnitId);
        // Requests are made only for ids containing "ca-app-pub". Any other id, or none, is
        // reported as a failure.
        if (adUnitId != null && !adUnitId.isEmpty() && adUnitId.contains("ca-app-pub")) {
            // This configuration's context drives the request, not the one given to initialize.
            curContext = mediationRewardedAdConfiguration.getContext();
            // An ad already held is kept and no request is made; this call gets the held ad.
            if (rewardedAd == null) {
                Log.i("BSVP RewardedCE", "loadAd RewardedCE is null and load a new Rewarded.");
                // Success or failure is reported later by adLoadCallback.
                RewardedAd.load(curContext, adUnitId,
                        new AdRequest.Builder().build(), adLoadCallback);
            } else {
                Log.i("BSVP RewardedCE", "loadAd RewardedCE is not null:"+rewardedAd);
                mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(this);
            }
        } else {
            // The id, which can be null, is handed to AdUnitErrors.invalid to create the reported
            // error.
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(adUnitId));
        }
    }

    /**
     * If no ad is held the call does nothing and relays no event; the context must be an Activity
     * because show takes it cast.
     */
    @Override
    public void showAd(Context context) {
        curContext = context;
        if (rewardedAd != null) {
            // Registered before show so every full-screen event of this display is relayed.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Opening produces two events in order: opened, then video start.
                    mediationRewardedAdCallback.onAdOpened();
                    mediationRewardedAdCallback.onVideoStart();
                    Log.d("BSVP RewardedCE", "onAdShowedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("BSVP RewardedCE", "onAdFailedToShowFullScreenContent");
                    // A failed show is reported as such, then all state is cleared so the next
                    // load fetches a fresh ad.
                    mediationRewardedAdCallback.onAdFailedToShow(adError);
                    disposAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Close is relayed before disposAd nulls the callback it uses.
                    mediationRewardedAdCallback.onAdClosed();
                    Log.d("BSVP RewardedCE", "onAdDismissedFullScreenContent");
                    disposAd();
                }
            });
            rewardedAd.setImmersiveMode(true);
            rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Earning the reward also signals video completion; there is no separate
                    // playback event behind it.
                    mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                    mediationRewardedAdCallback.onVideoComplete();
                }
            });
        }
    }


    /**
     * Wipes all per-ad state: the next loadRewardedAd requests a fresh ad, and a new successful
     * load must come before a show relays events again.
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
