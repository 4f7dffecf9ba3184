/*
 * Test helper that plays the ad SDK's part for the custom ad adapters. create() builds an adapter
 * from its class name in this package, the numbered() lists give the names to try, and
 * parameters() and configurations() wrap an ad unit id under the "parameter" key. One Recorder is
 * handed to an adapter as every listener and callback it needs, and each call appends a label to
 * calls while keeping the last ad, view or error. Tests call idle() to run work posted to the main
 * looper, then take() to read the labels in order and clear them.
 */
package belvirex.pop.bubblegames.customads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Does the SDK's side for the tests: creates adapters by name and records every call they make. */
class Recorder implements InitializationCompleteCallback, CustomEventBannerListener, MediationBannerAdCallback,
        MediationInterstitialAdCallback, MediationRewardedAdCallback, InterstitialListener_Admob {
    static final String PACKAGE = "belvirex.pop.bubblegames.customads.";
    /**
     * Matches the AdMob form in AdService's fill pattern, so loads with this id fill.
     */
    static final String GOOD = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Matches the Ad Manager form /digits/more, so loads with this id fill.
     */
    static final String AD_MANAGER = "/6499/example/interstitial";
    /**
     * Has no slash, so it matches neither fill form and every load with it fails.
     */
    static final String REFUSED = "ca-app-pub-3940256099942544";

    /**
     * numbered(prefix, 0, 10) gives eleven names: the bare prefix, then prefix1 through prefix10.
     */
    static final List<String> BANNERS = numbered("LDAdmobCustomEventBanner_Admob", 0, 10);
    /**
     * Starts at 4, so these names run _GAM4 to _GAM6 and the bare _GAM name is not included.
     */
    static final List<String> AD_MANAGER_BANNERS = numbered("LDAdmobCustomEventBanner_GAM", 4, 6);
    static final List<String> INTERSTITIALS = numbered("LDAdmobCustomEventInterstitial_Admob", 0, 10);
    static final List<String> AD_MANAGER_INTERSTITIALS = numbered("LDAdmobCustomEventInterstitial_GAM", 0, 6);
    static final List<String> REWARDED = numbered("LDAdmobCustomEventRewardedVideo_Admob", 0, 10);
    static final List<String> AD_MANAGER_REWARDED = numbered("LDAdmobCustomEventRewardedVideo_GAM", 0, 6);

    /**
     * Labels in the order the calls arrived; take() empties it.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * The last values handed over; take() does not reset them, so they can hold values from an
     * earlier step.
     */
    Object ad;
    View view;
    AdError error;

    /**
     * Throws if the class is missing or has no no-argument constructor.
     */
    static Object create(String name) throws Exception {
        return Class.forName(PACKAGE + name).getDeclaredConstructor().newInstance();
    }

    static List<String> numbered(String prefix, int from, int to) {
        List<String> names = new ArrayList<>();
        // The upper bound is inclusive, and i == 0 adds the prefix without a digit.
        for (int i = from; i <= to; i++) {
            names.add(prefix + (i == 0 ? "" : String.valueOf(i)));
        }
        return names;
    }

    static Bundle parameters(String unit) {
        Bundle parameters = new Bundle();
        parameters.putString("parameter", unit);
        return parameters;
    }

    static List<MediationConfiguration> configurations(AdFormat format, String unit) {
        return Collections.singletonList(new MediationConfiguration(format, parameters(unit)));
    }

    static AdFormat format(String name) {
        // Picked by substring: any name with neither Banner nor Interstitial, such as the
        // RewardedVideo ones, maps to REWARDED.
        return name.contains("Banner") ? AdFormat.BANNER
                : name.contains("Interstitial") ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;
    }

    /** Interstitial_Native_Admob.show() starts NativeActivity from its own thread: waits for that intent. */
    static Intent startedActivity(Activity activity) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about five seconds in all, then gives null.
        for (int i = 0; i < 250; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static void idle() {
        // Runs the tasks posted to the main looper, which is where AdService delivers every load
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String take() {
        // For example, calls onSuccess then opened give "onSuccess,opened".
        String all = String.join(",", calls);
        calls.clear();
        return all;
    }

    @SuppressWarnings("unchecked")
    <A, C> MediationAdLoadCallback<A, C> load() {
        return new MediationAdLoadCallback<A, C>() {
            @Override
            public C onSuccess(A loaded) {
                calls.add("onSuccess");
                ad = loaded;
                return (C) Recorder.this;
            }

            @Override
            public void onFailure(AdError failure) {
                calls.add("onFailure");
                error = failure;
            }
        };
    }

    @Override
    public void onInitializationSucceeded() {
        calls.add("initialized");
    }

    @Override
    public void onInitializationFailed(String message) {
        // The message is dropped; only the label is kept.
        calls.add("initializationFailed");
    }

    @Override
    public void onAdLoaded(View loaded) {
        // Both onAdLoaded overloads record the same label, and only this one sets view.
        calls.add("onAdLoaded");
        view = loaded;
    }

    @Override
    public void onAdLoaded() {
        calls.add("onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(AdError failure) {
        calls.add("onAdFailedToLoad");
        error = failure;
    }

    @Override
    public void onAdOpened() {
        calls.add("opened");
    }

    @Override
    public void onAdClosed() {
        calls.add("closed");
    }

    @Override
    public void onAdClicked() {
        // reportAdClicked records the same "clicked" label, so the labels do not show which of the
        // two paths was taken.
        calls.add("clicked");
    }

    @Override
    public void reportAdImpression() {
        calls.add("impression");
    }

    @Override
    public void reportAdClicked() {
        calls.add("clicked");
    }

    @Override
    public void onAdFailedToShow(AdError failure) {
        calls.add("failedToShow");
        error = failure;
    }

    @Override
    public void onVideoStart() {
        calls.add("videoStart");
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        // An amount of 1 with type T gives the label "reward 1 T".
        calls.add("reward " + reward.getAmount() + " " + reward.getType());
    }

    @Override
    public void onVideoComplete() {
        calls.add("videoComplete");
    }

    @Override
    public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) {
        // For example, precision 1, 1500 micros and USD give "paid 1 1500 USD".
        calls.add("paid " + precisionType + " " + valueMicros + " " + currencyCode);
    }
}
