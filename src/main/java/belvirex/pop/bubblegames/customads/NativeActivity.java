/*
 * Displays a loaded native ad as a full-screen page and reports its lifecycle to the mediation
 * callback. The static fields are read once in onCreate, which then builds a NativeAdView with
 * headline, body, call-to-action and a close button. It binds the ad and only then reports opened
 * and an impression. When the activity really finishes, onDestroy reports closed and destroys the
 * ad if asked to.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shows the native ad that Interstitial_Native_Admob.show() hands over in the static fields, full
 * screen in a NativeAdView built in code, with a button that closes it.
 */
public class NativeActivity extends Activity {
    /**
     * Hand-off slots that are read at creation. Only curNativeAd, mediationAdCallback and
     * isSelfDestroy change behaviour; adsId and isRV are only logged.
     */
    public static NativeAd curNativeAd;
    public static MediationAdCallback mediationAdCallback;
    public static String adsId;
    public static boolean isRV;
    public static boolean isSelfDestroy;

    /**
     * Copies taken in onCreate. A later overwrite of the statics for another ad cannot change
     * which ad this instance closes or destroys.
     */
    private NativeAd nativeAd;
    private MediationAdCallback adCallback;
    private boolean destroyAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeAd = curNativeAd;
        adCallback = mediationAdCallback;
        destroyAd = isSelfDestroy;
        Log.i("NativeAds_Admob", "NativeActivity show " + adsId + " isRV " + isRV);
        // With no ad the activity finishes at once. nativeAd stays null, so onDestroy reports no
        // close for an ad that never opened.
        if (nativeAd == null) {
            finish();
            return;
        }

        NativeAdView adView = new NativeAdView(this);
        adView.setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView headline = text(nativeAd.getHeadline(), 24);
        TextView body = text(nativeAd.getBody(), 16);
        Button callToAction = new Button(this);
        callToAction.setText(nativeAd.getCallToAction());
        content.addView(headline);
        content.addView(body);
        content.addView(callToAction);
        adView.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        // A click anywhere on the ad page is reported as an ad click. The close button has its own
        // listener, so its clicks do not reach this one.
        adView.setOnClickListener(v -> adCallback.reportAdClicked());

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        // Added after the content, so it is child 1 of the NativeAdView and sits over the
        // content's top end corner.
        adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(adView);

        adView.setNativeAd(nativeAd);
        adCallback.onAdOpened();
        adCallback.reportAdImpression();
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing() is false when the activity is recreated for a configuration change, so
        // closed is reported only for a real close.
        if (nativeAd != null && isFinishing()) {
            adCallback.onAdClosed();
            if (destroyAd) {
                nativeAd.destroy();
            }
        }
    }
}
