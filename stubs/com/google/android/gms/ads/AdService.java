/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this project calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/**
 * The stand-in ad service: which ad unit ids fill, and the delivery of every load result later on
 * the main looper, never inside the load call.
 */
public final class AdService {
    public static final String DOMAIN = "com.google.android.gms.ads";
    /** AdMob form ca-app-pub-DIGITS/DIGITS, or Ad Manager form /DIGITS/MORE. */
    private static final Pattern FILLS = Pattern.compile("ca-app-pub-\\d+/\\d+|/\\d+/.+");

    private AdService() {
    }

    private static boolean fills(String adUnitId) {
        // A null id never fills, and any id of a matching form always fills; with the SDK, fill
        // depends on the ad server.
        return adUnitId != null && FILLS.matcher(adUnitId).matches();
    }

    /** Posts filled to the main looper when the id fills, else failed with the refusal. */
    public static void load(String adUnitId, Runnable filled, LoadCallback failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills(adUnitId)) {
                filled.run();
            } else {
                failed.onFailed(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "No ad for ad unit id " + adUnitId + ": not an AdMob or Ad Manager ad unit", DOMAIN));
            }
        });
    }

    public interface LoadCallback {
        void onFailed(LoadAdError error);
    }
}
