/*
 * Checks the rules every adapter keeps whatever its format. initialize needs an Activity and a
 * configuration of its own format. A load rejects unusable ids through AdUnitErrors and passes the
 * SDK's refusals through. A held ad serves a second load, and a failed show drops the ad. Each
 * take() is asserted against only the calls since the previous take, so each assertion covers one
 * step.
 */
package belvirex.pop.bubblegames.customads;

import static belvirex.pop.bubblegames.customads.FullScreenAdapterTest.interstitials;
import static belvirex.pop.bubblegames.customads.FullScreenAdapterTest.load;
import static belvirex.pop.bubblegames.customads.FullScreenAdapterTest.rewarded;
import static belvirex.pop.bubblegames.customads.FullScreenAdapterTest.show;
import static belvirex.pop.bubblegames.customads.Recorder.AD_MANAGER;
import static belvirex.pop.bubblegames.customads.Recorder.AD_MANAGER_BANNERS;
import static belvirex.pop.bubblegames.customads.Recorder.AD_MANAGER_INTERSTITIALS;
import static belvirex.pop.bubblegames.customads.Recorder.AD_MANAGER_REWARDED;
import static belvirex.pop.bubblegames.customads.Recorder.GOOD;
import static belvirex.pop.bubblegames.customads.Recorder.INTERSTITIALS;
import static belvirex.pop.bubblegames.customads.Recorder.REFUSED;
import static belvirex.pop.bubblegames.customads.Recorder.REWARDED;
import static belvirex.pop.bubblegames.customads.Recorder.configurations;
import static belvirex.pop.bubblegames.customads.Recorder.create;
import static belvirex.pop.bubblegames.customads.Recorder.format;
import static belvirex.pop.bubblegames.customads.Recorder.idle;
import static belvirex.pop.bubblegames.customads.Recorder.parameters;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules that the adapters' loads and shows rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * interstitials() returns a fresh list each call, so adding the rewarded names here does not
     * change the list other callers get.
     */
    private static List<String> fullScreen() {
        List<String> names = interstitials();
        names.addAll(rewarded());
        return names;
    }

    /**
     * Callers read the recorder only after idle(), once the load has reported back.
     */
    private void loadBanner(Adapter adapter, Recorder recorder, String unit) {
        adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, parameters(unit)), recorder.load());
        idle();
    }

    @Test
    public void initializeFailsWithoutAnActivityOrAConfigurationOfItsFormat() throws Exception {
        // Covers the Ad Manager banners plus every interstitial and rewarded adapter, which are
        // the classes that have an initialize step.
        List<String> names = new ArrayList<>(AD_MANAGER_BANNERS);
        names.addAll(fullScreen());
        for (String name : names) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            AdFormat own = format(name);
            // Picks a format that surely is not the adapter's own: rewarded for banner adapters,
            // banner for all others.
            AdFormat other = own == AdFormat.BANNER ? AdFormat.REWARDED : AdFormat.BANNER;
            // Three failing calls follow. The first passes an Application instead of an Activity,
            // the second an Activity with only another format's configuration, the third an
            // Activity with no configurations at all.
            adapter.initialize(activity.getApplication(), recorder, configurations(own, GOOD));
            adapter.initialize(activity, recorder, configurations(other, GOOD));
            adapter.initialize(activity, recorder, new ArrayList<>());
            assertEquals(name, "initializationFailed,initializationFailed,initializationFailed", recorder.take());
        }
    }

    @Test
    public void adMobAdaptersFailIdsWithoutCaAppPubAndAdManagerOnesMissingOrEmptyIds() throws Exception {
        List<String> adMob = new ArrayList<>(INTERSTITIALS);
        adMob.addAll(REWARDED);
        for (String name : adMob) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            // The AdMob adapters reject the empty, the null and the AD_MANAGER id, and each
            // rejection gets its own onFailure.
            load(adapter, activity, recorder, "");
            load(adapter, activity, recorder, null);
            load(adapter, activity, recorder, AD_MANAGER);
            assertEquals(name, "onFailure,onFailure,onFailure", recorder.take());
            // recorder.error is the last failure, the AD_MANAGER one, and its message carries the
            // rejected id.
            assertEquals(name, AdUnitErrors.DOMAIN, recorder.error.getDomain());
            assertTrue(name, recorder.error.getMessage().contains(AD_MANAGER));
        }
        List<String> adManager = new ArrayList<>(AD_MANAGER_INTERSTITIALS);
        adManager.addAll(AD_MANAGER_REWARDED);
        for (String name : adManager) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            load(adapter, activity, recorder, "");
            load(adapter, activity, recorder, null);
            assertEquals(name, "onFailure,onFailure", recorder.take());
            // The very id that the AdMob adapters reject loads here, so each family accepts only
            // its own kind of id.
            load(adapter, activity, recorder, AD_MANAGER);
            assertEquals(name, "onSuccess", recorder.take());
        }
        // Banner adapters are checked only for the empty and null ids.
        for (String name : AD_MANAGER_BANNERS) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            loadBanner(adapter, recorder, "");
            loadBanner(adapter, recorder, null);
            assertEquals(name, "onFailure,onFailure", recorder.take());
            assertEquals(name, AdUnitErrors.DOMAIN, recorder.error.getDomain());
        }
    }

    @Test
    public void aRefusedIdReachesOnFailureWithItsCodeAndMessageAndALaterLoadTriesAgain() throws Exception {
        // A refusal arrives with code 1 and the id in its message, and it leaves nothing stuck:
        // the next load with GOOD succeeds.
        for (String name : fullScreen()) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            load(adapter, activity, recorder, REFUSED);
            assertEquals(name, "onFailure", recorder.take());
            assertEquals(name, 1, recorder.error.getCode());
            assertTrue(name, recorder.error.getMessage().contains(REFUSED));
            load(adapter, activity, recorder, GOOD);
            assertEquals(name, "onSuccess", recorder.take());
        }
        // A banner keeps the id its view was built with, so the next load is refused again.
        for (String name : AD_MANAGER_BANNERS) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            loadBanner(adapter, recorder, REFUSED);
            loadBanner(adapter, recorder, REFUSED);
            assertEquals(name, "onFailure,onFailure", recorder.take());
            assertEquals(name, 1, recorder.error.getCode());
            assertTrue(name, recorder.error.getMessage().contains(REFUSED));
        }
    }

    @Test
    public void aSecondLoadWhileAnAdIsHeldGetsThatAd() throws Exception {
        for (String name : fullScreen()) {
            Adapter adapter = (Adapter) create(name);
            Recorder first = new Recorder();
            // The second load, made while the first ad is still held, gets the same object. Its
            // show events go to the second recorder.
            load(adapter, activity, first, GOOD);
            Recorder second = new Recorder();
            load(adapter, activity, second, GOOD);
            assertEquals(name, "onSuccess", first.take());
            assertEquals(name, "onSuccess", second.take());
            assertSame(name, first.ad, second.ad);
            show(second.ad, activity);
            assertTrue(name, second.take().startsWith("opened"));
        }
    }

    @Test
    public void showAdBeforeAnyLoadDoesNothing() throws Exception {
        for (String name : fullScreen()) {
            // create(name) is passed as the ad itself. The test passes only if showAd without a
            // loaded ad does not throw.
            show(create(name), activity);
        }
    }

    @Test
    public void aShowThatFailsIsReportedAndClearsTheAd() throws Exception {
        for (String name : fullScreen()) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            load(adapter, activity, recorder, GOOD);
            recorder.take();
            // An activity that is already finishing makes the show fail, and the adapter reports
            // failedToShow instead of opening.
            Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
            finishing.finish();
            show(adapter, finishing);
            assertEquals(name, "failedToShow", recorder.take());

            // The failed show dropped the ad, so another show reports nothing until a new load
            // succeeds.
            show(adapter, activity);
            assertEquals(name, "", recorder.take());
            load(adapter, activity, recorder, GOOD);
            show(adapter, activity);
            assertTrue(name, recorder.take().startsWith("onSuccess,opened"));
        }
    }
}
