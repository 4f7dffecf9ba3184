/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this project calls. */
package com.google.android.gms.ads.mediation;

/** The request that the SDK hands a custom event; the custom events here read nothing from it. */
public interface MediationAdRequest {
}
