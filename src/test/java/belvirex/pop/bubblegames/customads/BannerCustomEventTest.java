/*
 * Exercises the banner custom events as the SDK calls them: requestBannerAd with a fixed 320x50
 * size, then pause, resume and destroy. The test checks the listener's view for unit and size, and
 * a click for its events. It also checks that rejected and refused ids fail on every request.
 */
package belvirex.pop.bubblegames.customads;

import static belvirex.pop.bubblegames.customads.Recorder.BANNERS;
import static belvirex.pop.bubblegames.customads.Recorder.GOOD;
import static belvirex.pop.bubblegames.customads.Recorder.REFUSED;
import static belvirex.pop.bubblegames.customads.Recorder.create;
import static belvirex.pop.bubblegames.customads.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerCustomEventTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void request(CustomEventBanner banner, Recorder listener, String unit) {
        // The request passes null for the MediationAdRequest and an empty Bundle, so the custom
        // events must load without either. idle() lets the load report back.
        banner.requestBannerAd(activity, listener, unit, new AdSize(320, 50), null, new Bundle());
        idle();
    }

    @Test
    public void requestLoadsAClickableViewThatANewRequestRebuildsAfterDestroy() throws Exception {
        for (String name : BANNERS) {
            CustomEventBanner banner = (CustomEventBanner) create(name);
            Recorder listener = new Recorder();
            request(banner, listener, GOOD);
            assertEquals(name, "onAdLoaded", listener.take());
            AdView view = (AdView) listener.view;
            // The view keeps the requested 320x50 size, unlike the Ad Manager banners, which take
            // the screen width.
            assertEquals(name, GOOD, view.getAdUnitId());
            assertEquals(name, 320, view.getAdSize().getWidth());
            assertEquals(name, 50, view.getAdSize().getHeight());

            view.performClick();
            assertEquals(name, "clicked,opened,closed", listener.take());

            banner.onPause();
            banner.onResume();
            // After onDestroy a new request must build a fresh view, which assertNotSame checks
            // below.
            banner.onDestroy();
            request(banner, listener, GOOD);
            assertEquals(name, "onAdLoaded", listener.take());
            assertNotSame(name, view, listener.view);
        }
    }

    @Test
    public void idsWithoutCaAppPubAndRefusedIdsFailEachTime() throws Exception {
        for (String name : BANNERS) {
            CustomEventBanner banner = (CustomEventBanner) create(name);
            Recorder listener = new Recorder();
            // An empty id and an Ad Manager style id both fail with the AdUnitErrors domain. The
            // message names the last id tried.
            request(banner, listener, "");
            request(banner, listener, "/6499/example/banner");
            assertEquals(name, "onAdFailedToLoad,onAdFailedToLoad", listener.take());
            assertEquals(name, AdUnitErrors.DOMAIN, listener.error.getDomain());
            assertTrue(name, listener.error.getMessage().contains("/6499/example/banner"));

            // A refused id fails on the second request too, each time with code 1 and the id in
            // the message.
            request(banner, listener, REFUSED);
            request(banner, listener, REFUSED);
            assertEquals(name, "onAdFailedToLoad,onAdFailedToLoad", listener.take());
            assertEquals(name, 1, listener.error.getCode());
            assertTrue(name, listener.error.getMessage().contains(REFUSED));
        }
    }

    @Test
    public void pauseResumeAndDestroyBeforeAnyRequestDoNothing() throws Exception {
        for (String name : BANNERS) {
            CustomEventBanner banner = (CustomEventBanner) create(name);
            banner.onPause();
            banner.onResume();
            banner.onDestroy();
        }
    }
}
