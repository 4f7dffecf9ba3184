/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this project calls. */
package com.google.android.gms.ads.mediation;

/** The adapters here report no version: a type only. */
public final class VersionInfo {
}
