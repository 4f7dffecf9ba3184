/*
 * Tests Interstitial_Native_Admob as a game uses it. show() starts NativeActivity, which the test
 * builds from the captured intent, then clicks the ad and closes it. Further tests cover the error
 * passed through for a refused id, the response getters, and a null activity.
 */
package belvirex.pop.bubblegames.customads;

import static belvirex.pop.bubblegames.customads.Recorder.AD_MANAGER;
import static belvirex.pop.bubblegames.customads.Recorder.GOOD;
import static belvirex.pop.bubblegames.customads.Recorder.idle;
import static belvirex.pop.bubblegames.customads.Recorder.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialNativeAdmobTest {
    private Activity activity;
    private Recorder listener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new Recorder();
    }

    /**
     * Each call makes a new instance bound to the shared listener and waits for the load with
     * idle().
     */
    private Interstitial_Native_Admob loaded(String unit) {
        Interstitial_Native_Admob ad = new Interstitial_Native_Admob(activity, listener);
        ad.loadAd(unit);
        idle();
        return ad;
    }

    @Test
    public void loadShowInNativeActivityClickAndClose() throws Exception {
        Interstitial_Native_Admob ad = loaded(GOOD);
        assertEquals("onAdLoaded", listener.take());

        ad.show();
        // Robolectric records the started intent without launching it, so the test creates
        // NativeActivity itself from that intent.
        Intent intent = startedActivity(activity);
        assertEquals(NativeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NativeActivity> controller = Robolectric.buildActivity(NativeActivity.class, intent).setup();
        // The NativeAdView is the first child of the content frame, since NativeActivity passes it
        // to setContentView.
        ViewGroup adView = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(adView instanceof NativeAdView);
        // Showing yields exactly two calls: a paid event, then opened.
        String[] shown = listener.take().split(",");
        assertEquals(2, shown.length);
        // The paid event must carry the ESTIMATED precision, a positive value in micros and a
        // three-letter upper-case currency code.
        assertTrue(shown[0], shown[0].matches("paid " + AdValue.PrecisionType.ESTIMATED + " [1-9][0-9]* [A-Z]{3}"));
        assertEquals("opened", shown[1]);

        adView.performClick();
        assertEquals("a click opens the ad and comes back", "opened,closed", listener.take());

        // Child 1 is the close button. Clicking it finishes the activity, and destroying the
        // finishing activity is what reports closed.
        adView.getChildAt(1).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals("closed", listener.take());
        // getAdUnitId gives null once the ad is gone, just as it does after a failed load.
        assertNull("the ad is destroyed", ad.getAdUnitId());
    }

    @Test
    public void aRefusedIdFailsWithItsErrorAndLeavesTheGettersEmpty() {
        Interstitial_Native_Admob ad = loaded("not-an-ad-unit");
        assertEquals("onAdFailedToLoad", listener.take());
        assertEquals(1, listener.error.getCode());
        assertTrue(listener.error.getMessage().contains("not-an-ad-unit"));
        // The refused load keeps the SDK's own domain, unlike the AdUnitErrors failures, so the
        // error reaches the listener unchanged.
        assertEquals("com.google.android.gms.ads", listener.error.getDomain());

        // With no response, the unit and adapter class getters give null and the rest give empty
        // strings, even for mediation_group_name.
        assertNull(ad.getAdUnitId());
        assertNull(ad.getMediationAdapterClassName());
        assertEquals("", ad.getAdSourceName());
        assertEquals("", ad.getAdSourceId());
        assertEquals("", ad.getAdSourceInstanceName());
        assertEquals("", ad.getAdSourceInstanceId());
        assertEquals("", ad.getMediationValueByKey("mediation_group_name"));
    }

    @Test
    public void afterALoadTheGettersGiveTheResponseDetails() {
        Interstitial_Native_Admob ad = loaded(AD_MANAGER);
        String responseId = ad.getAdUnitId();
        assertNotNull(responseId);
        assertNotNull(ad.getMediationAdapterClassName());
        assertEquals("6499", ad.getAdSourceId());
        assertEquals(AD_MANAGER, ad.getAdSourceInstanceName());
        assertEquals("example/interstitial", ad.getAdSourceInstanceId());
        assertFalse(ad.getAdSourceName().isEmpty());
        assertTrue(ad.getMediationValueByKey("mediation_group_name").startsWith(ad.getAdSourceName()));
        // A key the loaded response lacks gives null, while the no-response case above gives "".
        assertNull(ad.getMediationValueByKey("absent"));

        ad.loadAd(AD_MANAGER);
        idle();
        // The value of getAdUnitId changes with every load, since each load has its own response.
        assertFalse("each load has its own response", responseId.equals(ad.getAdUnitId()));
    }

    @Test
    public void showWithANullActivityStartsNothing() throws Exception {
        Interstitial_Native_Admob ad = new Interstitial_Native_Admob(null, listener);
        ad.show();
        // The sleep gives any work posted by show() time to run before the test checks that
        // nothing started and the listener heard nothing.
        Thread.sleep(200);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", listener.take());
    }
}
