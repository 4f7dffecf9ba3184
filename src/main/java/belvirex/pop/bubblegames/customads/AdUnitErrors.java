/*
 * Builds the AdError that adapters pass to their load callback when the ad unit id is unusable.
 */
package belvirex.pop.bubblegames.customads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

/**
 * The load failure that an adapter reports when its server parameter holds no ad unit id that it
 * loads, so that mediation moves on at once instead of waiting for its timeout.
 */
final class AdUnitErrors {
    static final String DOMAIN = "belvirex.pop.bubblegames.customads";

    private AdUnitErrors() {
    }

    static AdError invalid(String adUnitId) {
        // Concatenation prints a null id as "null". The tests look for the rejected id in this
        // message.
        return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                "Missing or invalid ad unit id in the server parameter: " + adUnitId, DOMAIN);
    }
}
