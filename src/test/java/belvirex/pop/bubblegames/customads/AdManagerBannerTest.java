/*
 * Drives each Ad Manager banner adapter through initialize and load, then checks the view it hands
 * back and the events it reports.
 */
package belvirex.pop.bubblegames.customads;

import static belvirex.pop.bubblegames.customads.Recorder.AD_MANAGER_BANNERS;
import static belvirex.pop.bubblegames.customads.Recorder.configurations;
import static belvirex.pop.bubblegames.customads.Recorder.create;
import static belvirex.pop.bubblegames.customads.Recorder.idle;
import static belvirex.pop.bubblegames.customads.Recorder.parameters;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerBannerTest {
    private static final String UNIT = "/6499/example/banner";

    @Test
    public void loadGivesTheAdapterWithAnAdaptiveAdManagerViewThatReportsItsEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Screen width in dp, truncated. For example, 1080 px at density 2.625 gives 411 dp, and
        // the loaded view's width must equal it.
        int screenWidthDp = (int) (metrics.widthPixels / metrics.density);
        for (String name : AD_MANAGER_BANNERS) {
            Adapter adapter = (Adapter) create(name);
            Recorder recorder = new Recorder();
            // initialize gets an Activity and a BANNER configuration, which AdapterRulesTest shows
            // it needs in order to succeed.
            adapter.initialize(activity, recorder, configurations(AdFormat.BANNER, UNIT));
            adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, parameters(UNIT)), recorder.load());
            idle();
            assertEquals(name, "initialized,onSuccess", recorder.take());
            // The adapter object itself is the MediationBannerAd passed to onSuccess.
            assertSame(name, adapter, recorder.ad);

            AdManagerAdView view = (AdManagerAdView) ((MediationBannerAd) recorder.ad).getView();
            assertEquals(name, UNIT, view.getAdUnitId());
            assertEquals(name, screenWidthDp, view.getAdSize().getWidth());

            // Attaching the view to the window is what produces the impression, so none is
            // expected in the take above.
            activity.setContentView(view);
            idle();
            assertEquals(name, "impression", recorder.take());
            // One click yields clicked, then opened, then closed, in that order.
            view.performClick();
            assertEquals(name, "clicked,opened,closed", recorder.take());
        }
    }
}
