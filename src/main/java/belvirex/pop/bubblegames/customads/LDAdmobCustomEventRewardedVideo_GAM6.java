/*
 * Works as a custom mediation adapter for rewarded ads: the mediation layer calls initialize, then
 * loadRewardedAd, then showAd on the same instance. loadRewardedAd reads a unit id from the server
 * parameters and asks the ads library for a rewarded ad. The shared adLoadCallback stores the
 * loaded ad and passes this object to the load callback's onSuccess, keeping the event callback it
 * returns. showAd attaches listeners that forward each ad event to that event callback, and a
 * close or a failed show clears the held state through disposAd, so showAd displays nothing unless
 * a load has stored an ad.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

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

public class LDAdmobCustomEventRewardedVideo_GAM6 extends Adapter implements MediationRewardedAd {
    /**
     * Holds the ad from onAdLoaded until it is dismissed or fails to show; while it is non-null,
     * loadRewardedAd reuses it instead of sending a request.
     */
    private RewardedAd rewardedAd;
    /**
     * Set by the last load or show; showAd casts it to Activity, so the context passed to showAd
     * must be an Activity.
     */
    private Context curContext;
    /**
     * Server-parameter key that both initialize and loadRewardedAd read the unit id from.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    /**
     * Replaced on each load, so adLoadCallback, which answers later, reports a result to whichever
     * caller loaded most recently.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Returned by onSuccess; the show listeners forward opened, video start, reward, completion,
     * closed and show-failure events to it.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;

    /**
     * Succeeds only when the context is an Activity and at least one rewarded-format configuration
     * yields an entry. For example, a banner configuration plus a rewarded one gives a one-entry
     * list and success, while a banner configuration alone fails.
     */
    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback callback, @NonNull List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP RewardedCE", "ACE RewardedCE init0");
        if (!(context instanceof Activity)) {
            callback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        List<String> configurations = new ArrayList<>();
        for (MediationConfiguration mediationConfiguration : mediationConfigurations) {
            // Logs the parameter for every configuration, whatever its format.
            Log.i("BSVP RewardedCE", "mediationConfigurations data：" + mediationConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            if (mediationConfiguration.getFormat() == AdFormat.REWARDED) {
                // A read that throws is logged and skipped, so that configuration does not count
                // toward success.
                try {
                    configurations.add(mediationConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
                } catch (Exception e) {
                    Log.i("LDAdmobCustomEventRewardedVideo_GAM", "configuration Error:" + e.getMessage());
                }
            }
        }
        if (configurations.isEmpty()) {
            callback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }
        callback.onInitializationSucceeded();
        Log.i("BSVP RewardedCE", "ACE RewardedCE init1");
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        String unitId = mediationRewardedAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP RewardedCE", "loadAd RewardedCE: " + unitId);
        // A missing or empty unit id ends the load here as a failure, and no request is sent.
        if (unitId == null || unitId.isEmpty()) {
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(unitId));
            return;
        }
        // This context is used for the request and stays stored until showAd replaces it.
        curContext = mediationRewardedAdConfiguration.getContext();
        // While an ad is already held, no request is sent and this load gets the held ad.
        if (rewardedAd == null) {
            Log.i("BSVP RewardedCE", "loadAd RewardedCE is null and load a new Rewarded.");
            // The request is built with no extra targeting; its result arrives later on
            // adLoadCallback, not in this method.
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            RewardedAd.load(curContext, unitId, adRequest, adLoadCallback);
        } else {
            Log.i("BSVP RewardedCE", "loadAd RewardedCE is not null:" + rewardedAd);
            // The reuse path calls onSuccess at once and replaces the stored event callback with
            // the newly returned one.
            mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(this);
        }
    }

    /**
     * Listeners are attached before show is called, so they are in place when the ad opens.
     */
    @Override
    public void showAd(@NonNull Context context) {
        curContext = context;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdShowedFullScreenContent() {
                    // Opening is reported as opened first and then as video start.
                    mediationRewardedAdCallback.onAdOpened();
                    mediationRewardedAdCallback.onVideoStart();
                    Log.d("BSVP RewardedCE", "onAdShowedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("BSVP RewardedCE", "onAdFailedToShowFullScreenContent");
                    // The failure is reported before disposAd, which nulls the callback this call
                    // needs. The same order holds on dismissal.
                    mediationRewardedAdCallback.onAdFailedToShow(adError);
                    disposAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mediationRewardedAdCallback.onAdClosed();
                    Log.d("BSVP RewardedCE", "onAdDismissedFullScreenContent");
                    disposAd();
                }
            });

            rewardedAd.setImmersiveMode(true);
            // The reward listener reports the reward first and then video completion.
            rewardedAd.show((Activity) curContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                    mediationRewardedAdCallback.onVideoComplete();
                }
            });

        }
    }

    /**
     * Every request this instance sends uses this one callback: a load keeps the ad and reports
     * this adapter as the success, and a failure clears any held ad and passes the library's error
     * on.
     */
    public RewardedAdLoadCallback adLoadCallback =
            new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_GAM6.this);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.e("BSVP RewardedCE fail", adError.getMessage());
                    rewardedAd = null;
                    mediationAdLoadCallback.onFailure(adError);
                }
            };

    // Releases the shown ad and its callbacks so the next load starts fresh.
    private void disposAd() {
        mediationAdLoadCallback = null;
        rewardedAd = null;
        mediationRewardedAdCallback = null;
        curContext = null;
    }

    /**
     * Neither version method reports a version; both return null.
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }
}
