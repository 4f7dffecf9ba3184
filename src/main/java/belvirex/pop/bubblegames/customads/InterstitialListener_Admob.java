/*
 * Callbacks through which Interstitial_Native_Admob tells the game that its native ad loaded,
 * failed to load, opened, closed, or earned paid revenue.
 */
package belvirex.pop.bubblegames.customads;

import com.google.android.gms.ads.AdError;

/**
 * Events of an Interstitial_Native_Admob, implemented by the game that uses it.
 */
public interface InterstitialListener_Admob {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onAdOpened();

    void onAdClosed();

    /**
     * @param precisionType the AdValue's precision type
     * @param valueMicros   the paid value in micros of the currency
     * @param currencyCode  the ISO 4217 currency code
     */
    void onPaidEvent(int precisionType, long valueMicros, String currencyCode);
}
