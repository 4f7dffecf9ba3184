/*
 * Runs one named ad class through the calls its host makes and prints each callback, so the whole
 * event sequence can be read from the console. A custom event banner is requested, clicked, then
 * paused, resumed and destroyed. A mediation adapter is initialized and loaded for the format its
 * name maps to, then shown, or attached and clicked. Interstitial_Native_Admob is loaded, its
 * getters are printed, and it is shown in NativeActivity, clicked, closed and destroyed. Each step
 * ends with idle(), so asynchronous callbacks print before the next step.
 */
package belvirex.pop.bubblegames.customads;

import static belvirex.pop.bubblegames.customads.Recorder.configurations;
import static belvirex.pop.bubblegames.customads.Recorder.create;
import static belvirex.pop.bubblegames.customads.Recorder.format;
import static belvirex.pop.bubblegames.customads.Recorder.idle;
import static belvirex.pop.bubblegames.customads.Recorder.parameters;
import static belvirex.pop.bubblegames.customads.Recorder.startedActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * The example host: does what the Google Mobile Ads SDK (or, for Interstitial_Native_Admob, the
 * game) does with the class named by -Dadapter, for the ad unit id -Dunit, and prints every call
 * it gets back. Run: mvn -q test -Dtest=MediationExample -Dadapter=NAME -Dunit=ID
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    private Activity activity;

    @Test
    public void run() throws Exception {
        // Both system properties fall back to defaults when not given, so a bare run exercises one
        // interstitial adapter.
        String name = System.getProperty("adapter", "LDAdmobCustomEventInterstitial_Admob");
        String unit = System.getProperty("unit", "ca-app-pub-3940256099942544/1033173712");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("== " + name + " with ad unit " + unit);
        // Interstitial_Native_Admob is matched by name before create(), since its constructor
        // takes an Activity and a listener and it is not driven as an adapter.
        if (name.equals("Interstitial_Native_Admob")) {
            nativeInterstitial(unit);
            return;
        }
        Object adapter = create(name);
        // The created object's type, not its name, picks the path: custom event banner or
        // mediation Adapter.
        if (adapter instanceof CustomEventBanner) {
            customEventBanner((CustomEventBanner) adapter, unit);
        } else {
            mediationAdapter((Adapter) adapter, name, unit);
        }
    }

    private void customEventBanner(CustomEventBanner banner, String unit) {
        // The listener keeps the loaded view in bannerView so the click below can reach it.
        CustomEventBannerListener listener = new CustomEventBannerListener() {
            @Override
            public void onAdLoaded(View view) {
                bannerView = view;
                print("onAdLoaded " + describe(view));
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                print("onAdFailedToLoad code " + error.getCode() + ": " + error.getMessage());
            }

            @Override
            public void onAdOpened() {
                print("onAdOpened");
            }

            @Override
            public void onAdClosed() {
                print("onAdClosed");
            }

            @Override
            public void onAdClicked() {
                print("onAdClicked");
            }
        };
        // An empty anonymous implementation, so the custom event receives a non-null request.
        MediationAdRequest request = new MediationAdRequest() {
        };
        banner.requestBannerAd(activity, listener, unit, new AdSize(320, 50), request, new Bundle());
        idle();
        // bannerView stays null when the load failed, and then the click is skipped.
        if (bannerView != null) {
            print("click");
            bannerView.performClick();
        }
        print("onPause, onResume, onDestroy");
        banner.onPause();
        banner.onResume();
        // idle() after onDestroy lets any callbacks the teardown posts print before the run ends.
        banner.onDestroy();
        idle();
    }

    /**
     * Written only by the banner listener, and null until a banner loads.
     */
    private View bannerView;

    /**
     * Assumes the view is a BaseAdView, as AdView and AdManagerAdView both are. It prints the
     * class, unit and size, for example "size 320x50" for the fixed banner request.
     */
    private static String describe(View view) {
        BaseAdView adView = (BaseAdView) view;
        return view.getClass().getSimpleName() + " unit " + adView.getAdUnitId()
                + " size " + adView.getAdSize().getWidth() + "x" + adView.getAdSize().getHeight();
    }

    private void mediationAdapter(Adapter adapter, String name, String unit) {
        // format() maps the adapter's name to the format it serves. That one format picks both the
        // initialize configuration and which load to call.
        AdFormat format = format(name);
        Bundle parameters = parameters(unit);
        adapter.initialize(activity, new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                print("onInitializationSucceeded");
            }

            @Override
            public void onInitializationFailed(String error) {
                print("onInitializationFailed: " + error);
            }
        }, configurations(format, unit));

        // A one-element array, because the anonymous callback can write into an effectively final
        // array but cannot assign a local variable.
        Object[] loaded = new Object[1];
        if (format == AdFormat.BANNER) {
            adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, parameters), load(loaded));
        } else if (format == AdFormat.INTERSTITIAL) {
            adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameters), load(loaded));
        } else {
            adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameters), load(loaded));
        }
        idle();
        // loaded[0] stays null after onFailure, so no branch runs and nothing is shown.
        if (loaded[0] instanceof MediationBannerAd) {
            View view = ((MediationBannerAd) loaded[0]).getView();
            print("getView " + describe(view));
            print("show and click");
            // Attaching the view to the window lets it report its impression before the click.
            activity.setContentView(view);
            view.performClick();
        } else if (loaded[0] instanceof MediationInterstitialAd) {
            print("showAd");
            ((MediationInterstitialAd) loaded[0]).showAd(activity);
        } else if (loaded[0] instanceof MediationRewardedAd) {
            print("showAd");
            ((MediationRewardedAd) loaded[0]).showAd(activity);
        }
        idle();
    }

    /**
     * Builds a load callback for any of the three formats. onSuccess stores the ad for the show
     * step and returns a new ShowCallback, cast unchecked to C. The cast holds because
     * ShowCallback implements the banner, interstitial and rewarded callbacks alike.
     */
    @SuppressWarnings("unchecked")
    private static <A, C> MediationAdLoadCallback<A, C> load(Object[] loaded) {
        return new MediationAdLoadCallback<A, C>() {
            @Override
            public C onSuccess(A ad) {
                print("onSuccess");
                loaded[0] = ad;
                return (C) new ShowCallback();
            }

            @Override
            public void onFailure(AdError error) {
                print("onFailure code " + error.getCode() + ": " + error.getMessage());
            }
        };
    }

    /**
     * One class serves as the show callback for all three formats and prints each event under its
     * method name.
     */
    private static class ShowCallback implements MediationBannerAdCallback, MediationInterstitialAdCallback,
            MediationRewardedAdCallback {
        @Override
        public void reportAdImpression() {
            print("reportAdImpression");
        }

        @Override
        public void reportAdClicked() {
            print("reportAdClicked");
        }

        @Override
        public void onAdOpened() {
            print("onAdOpened");
        }

        @Override
        public void onAdClosed() {
            print("onAdClosed");
        }

        @Override
        public void onAdFailedToShow(AdError error) {
            print("onAdFailedToShow code " + error.getCode() + ": " + error.getMessage());
        }

        @Override
        public void onVideoStart() {
            print("onVideoStart");
        }

        @Override
        public void onUserEarnedReward(RewardItem reward) {
            print("onUserEarnedReward " + reward.getAmount() + " " + reward.getType());
        }

        @Override
        public void onVideoComplete() {
            print("onVideoComplete");
        }
    }

    /**
     * Drives Interstitial_Native_Admob as a game would, with a listener that prints each event.
     * The error line adds the domain, which tells AdUnitErrors failures apart from the SDK's.
     */
    private void nativeInterstitial(String unit) throws InterruptedException {
        Interstitial_Native_Admob ad = new Interstitial_Native_Admob(activity, new InterstitialListener_Admob() {
            @Override
            public void onAdLoaded() {
                print("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                print("onAdFailedToLoad code " + error.getCode() + ": " + error.getMessage() + " (" + error.getDomain() + ")");
            }

            @Override
            public void onAdOpened() {
                print("onAdOpened");
            }

            @Override
            public void onAdClosed() {
                print("onAdClosed");
            }

            @Override
            public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) {
                print("onPaidEvent precision " + precisionType + ", " + valueMicros + " micros " + currencyCode);
            }
        });
        ad.loadAd(unit);
        idle();
        // The getters are printed whether or not the load succeeded; after a failure they give
        // null or empty strings.
        print("getAdUnitId " + ad.getAdUnitId());
        print("getMediationAdapterClassName " + ad.getMediationAdapterClassName());
        print("getAdSourceName " + ad.getAdSourceName());
        print("getAdSourceId " + ad.getAdSourceId());
        print("getAdSourceInstanceName " + ad.getAdSourceInstanceName());
        print("getAdSourceInstanceId " + ad.getAdSourceInstanceId());
        print("getMediationValueByKey(mediation_group_name) " + ad.getMediationValueByKey("mediation_group_name"));
        print("show");
        ad.show();
        // Robolectric only records the intent, so NativeActivity is built from it here. A null
        // intent means show() started nothing.
        Intent intent = startedActivity(activity);
        if (intent == null) {
            print("no activity started");
        } else {
            print("started " + intent.getComponent().getShortClassName());
            ActivityController<NativeActivity> controller =
                    Robolectric.buildActivity(NativeActivity.class, intent).setup();
            // NativeActivity finishes in onCreate when it was handed no ad, and then there is
            // nothing to click.
            if (controller.get().isFinishing()) {
                print("NativeActivity finished: no ad to show");
                return;
            }
            print("click the ad");
            ViewGroup adView = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
            // Clicking the NativeAdView itself reports an ad click to the mediation callback.
            adView.performClick();
            print("close");
            adView.getChildAt(1).performClick(); // the close button
            // Destroying the finishing activity is what makes NativeActivity report closed.
            controller.pause().stop().destroy();
        }
        print("destroy");
        // ad.destroy() runs after the activity is gone, and idle() lets its effects finish before
        // the run ends.
        ad.destroy();
        idle();
    }

    /**
     * Indents callback output under the "==" header line that run() prints.
     */
    private static void print(String line) {
        System.out.println("  " + line);
    }
}
