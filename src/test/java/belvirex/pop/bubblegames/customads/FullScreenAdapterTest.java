/*
 * Runs every AdMob and Ad Manager interstitial and rewarded adapter through initialize, load and
 * show, and checks the order of the events each reports. Its static helpers are shared:
 * AdapterRulesTest drives the same adapters with interstitials(), rewarded(), load() and show().
 */
package belvirex.pop.bubblegames.customads;

import static belvirex.pop.bubblegames.customads.Recorder.AD_MANAGER_INTERSTITIALS;
import static belvirex.pop.bubblegames.customads.Recorder.AD_MANAGER_REWARDED;
import static belvirex.pop.bubblegames.customads.Recorder.GOOD;
import static belvirex.pop.bubblegames.customads.Recorder.INTERSTITIALS;
import static belvirex.pop.bubblegames.customads.Recorder.REWARDED;
import static belvirex.pop.bubblegames.customads.Recorder.configurations;
import static belvirex.pop.bubblegames.customads.Recorder.create;
import static belvirex.pop.bubblegames.customads.Recorder.idle;
import static belvirex.pop.bubblegames.customads.Recorder.parameters;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The interstitial and rewarded adapters as the SDK drives them: initialize, load, show. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdapterTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns a new list on every call, so callers may add to it.
     */
    static List<String> interstitials() {
        List<String> names = new ArrayList<>(INTERSTITIALS);
        names.addAll(AD_MANAGER_INTERSTITIALS);
        return names;
    }

    static List<String> rewarded() {
        List<String> names = new ArrayList<>(REWARDED);
        names.addAll(AD_MANAGER_REWARDED);
        return names;
    }

    /**
     * The adapter is also the ad it loads. If it implements MediationRewardedAd the rewarded load
     * is chosen, otherwise the interstitial load. idle() then lets the result arrive.
     */
    static void load(Adapter adapter, Activity activity, Recorder recorder, String unit) {
        if (adapter instanceof MediationRewardedAd) {
            adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameters(unit)), recorder.load());
        } else {
            adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameters(unit)), recorder.load());
        }
        idle();
    }

    /**
     * Takes a loaded ad, or the bare adapter as in showAdBeforeAnyLoadDoesNothing. Anything that
     * is not rewarded is cast to MediationInterstitialAd.
     */
    static void show(Object ad, Activity activity) {
        if (ad instanceof MediationRewardedAd) {
            ((MediationRewardedAd) ad).showAd(activity);
        } else {
            ((MediationInterstitialAd) ad).showAd(activity);
        }
        idle();
    }

    @Test
    public void interstitialLoadsShowsOpenedThenClosedAndLoadsAgain() throws Exception {
        for (String name : interstitials()) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            // initialize is given a configuration of the adapter's own format, which it needs to
            // succeed.
            adapter.initialize(activity, recorder, configurations(AdFormat.INTERSTITIAL, GOOD));
            load(adapter, activity, recorder, GOOD);
            assertEquals(name, "initialized,onSuccess", recorder.take());
            // onSuccess is given the adapter object itself, not a separate ad.
            assertSame(name, adapter, recorder.ad);

            show(recorder.ad, activity);
            // A show reports opened then closed. After the ad is used, a later load on the same
            // adapter must succeed again and show the same way.
            assertEquals(name, "opened,closed", recorder.take());

            load(adapter, activity, recorder, GOOD);
            show(recorder.ad, activity);
            assertEquals(name, "onSuccess,opened,closed", recorder.take());
        }
    }

    @Test
    public void rewardedShowsOpenedVideoStartRewardVideoCompleteClosedInOrder() throws Exception {
        for (String name : rewarded()) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            adapter.initialize(activity, recorder, configurations(AdFormat.REWARDED, GOOD));
            load(adapter, activity, recorder, GOOD);
            assertEquals(name, "initialized,onSuccess", recorder.take());
            assertSame(name, adapter, recorder.ad);

            show(recorder.ad, activity);
            String calls = recorder.take();
            // The reward amount must be a positive whole number without leading zeros, and its
            // type a run of word characters, for example "reward 10 coins". Video start and video
            // complete must bracket the reward, all between opened and closed.
            assertTrue(name + ": " + calls, calls.matches("opened,videoStart,reward [1-9][0-9]* \\w+,videoComplete,closed"));
        }
    }
}
