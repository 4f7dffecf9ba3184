/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.UUID;

/** Loads native ads: by the service fill rule, a NativeAd to its listener or a failure to its AdListener. */
public final class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        // Unlike the SDK, no request is sent: the outcome depends only on the form of the id, and
        // a fill gets a NativeAd built locally by serve().
        AdService.load(adUnitId, () -> nativeAdListener.onNativeAdLoaded(serve()), error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /** The served ad and its response details, taken from this load and the ad unit id. */
    private NativeAd serve() {
        boolean adMob = adUnitId.startsWith("ca-app-pub-");
        String network = adMob ? adUnitId.substring("ca-app-pub-".length(), adUnitId.indexOf('/'))
                : adUnitId.substring(1, adUnitId.indexOf('/', 1));
        String unit = adUnitId.substring(adUnitId.indexOf('/', adMob ? 0 : 1) + 1);
        String sourceName = adMob ? "AdMob Network" : "Google Ad Manager";
        Bundle extras = new Bundle();
        extras.putString("mediation_group_name", sourceName + " " + network);
        String responseId = UUID.randomUUID().toString();
        ResponseInfo info = new ResponseInfo(responseId, getClass().getName(),
                new AdapterResponseInfo(sourceName, network, adUnitId, unit), extras);
        // Made up here: 1000 plus the low 16 bits of the response id's hash, so 1000 to 66535
        // micros.
        AdValue value = new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 1000 + (responseId.hashCode() & 0xffff));
        return new NativeAd(info, adListener, value, "Sponsored by " + sourceName, "Ad unit " + adUnitId, "Open");
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        /**
         * Options are ignored here, while the SDK applies them to the loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
