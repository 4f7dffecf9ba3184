/*
 * Connects Google Mobile Ads mediation to Ad Manager interstitials. The mediation layer calls
 * initialize, which checks for an Activity context and at least one interstitial configuration,
 * then loadInterstitialAd, then showAd. Loading reads an ad unit id from the server parameters,
 * requests an AdManagerInterstitialAd and reports the result through the stored load callback,
 * keeping the event callback that success returns. Showing attaches full-screen listeners that
 * pass open, close and show-failure events to that event callback. A close or a show failure
 * clears the held ad and both callbacks, so the next load requests a fresh ad.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class LDAdmobCustomEventInterstitial_GAM4 extends Adapter implements MediationInterstitialAd {

  /**
   * Key under which the ad unit id is read from the server parameter Bundle, both in initialize
   * and on each load.
   */
  private static final String SAMPLE_AD_UNIT_KEY = "parameter";

  private String adUnitId;
  /**
   * Loaded ad held between load and show; null means the next load must send a request, and
   * disposAd resets it after the ad closes or fails to show.
   */
  private AdManagerInterstitialAd curInterstitialAd;
  private Context curContext;
  /**
   * Load callback of the most recent loadInterstitialAd call; a pending asynchronous load reports
   * to whatever is stored here when its result arrives, so a later call becomes the receiver of an
   * earlier pending load.
   */
  private MediationAdLoadCallback<MediationInterstitialAd,MediationInterstitialAdCallback> curCallBack;
  /**
   * Event callback returned by onSuccess; the full-screen listeners in showAd call it, so a
   * successful load must set it before the ad is shown.
   */
  private MediationInterstitialAdCallback mediationInterstitialAdCallback;

  @Override
  public void initialize(
          Context context,
          InitializationCompleteCallback initializationCompleteCallback,
          List<MediationConfiguration> mediationConfigurations) {
    Log.i("BSVP InterstitialCE", "InterstitialCE init0");
    // Initialization fails at once unless the context is an Activity.
    if (!(context instanceof Activity)) {
      initializationCompleteCallback.onInitializationFailed(
              "Sample SDK requires an Activity context to initialize");
      return;
    }

    List<String> configurations = new ArrayList<>();
    for (MediationConfiguration configuration : mediationConfigurations) {
      if (configuration.getFormat() == AdFormat.INTERSTITIAL) {
        // A parameter whose read throws is logged and skipped, while an absent value is still
        // added, so the list only tells whether some interstitial configuration was readable.
        try {
          configurations.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
        } catch (Exception e) {

          Log.i("LDAdmobCustomEventInterstitial_GAM","configuration Error:"+e.getMessage());
        }
      }
    }

    // With no interstitial configuration collected, initialization is reported as failed.
    if (configurations.isEmpty()) {
      initializationCompleteCallback.onInitializationFailed(
              "Sample SDK requires an Activity context to initialize");
      return;
    }

    initializationCompleteCallback.onInitializationSucceeded();
    Log.i("BSVP InterstitialCE", "InterstitialCE init1");
  }

  @Override
  public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
    // Stored before validation so the asynchronous callbacks in LoadInterstitialAd can report
    // through it.
    curCallBack = mediationAdLoadCallback;

    String adUnit = mediationInterstitialAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
    Log.i("BSVP InterstitialCE", "loadAd InterstitialCE: " + adUnit);
    // A missing or empty ad unit id ends the call as a failure before any request is made.
    if (adUnit == null || adUnit.isEmpty()) {
      mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(adUnit));
      return;
    }

    adUnitId = adUnit;
    // Both fields must be set before LoadInterstitialAd runs, since it reads them instead of
    // taking arguments.
    curContext = mediationInterstitialAdConfiguration.getContext();
    // While an ad is held, no new request is sent and this callback gets the held ad. The held
    // ad is kept until it is shown and disposed.
    if (curInterstitialAd == null) {
      Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is null and load a new InterstitialCE.");
      LoadInterstitialAd();
    } else {
      Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is not null:" + curInterstitialAd);
      mediationInterstitialAdCallback = mediationAdLoadCallback.onSuccess(this);
    }
  }

  private void LoadInterstitialAd() {
    // Builds a request with default settings and loads asynchronously; the result arrives in one
    // of the callbacks below.
    AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
    AdManagerInterstitialAd.load(curContext, adUnitId, adManagerAdRequest, new AdManagerInterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {

        // The ad is stored before onSuccess so that a show started from the success handling finds
        // it; the returned event callback is kept for showAd.
        curInterstitialAd = ad;
        mediationInterstitialAdCallback = curCallBack.onSuccess(LDAdmobCustomEventInterstitial_GAM4.this);
        Log.i("BSVP InterstitialCE", "onAdLoaded:" + adUnitId);
      }

      @Override
      public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Leaves no ad held, so the next loadInterstitialAd call sends a new request.
        curInterstitialAd = null;

        curCallBack.onFailure(loadAdError);
        Log.i("BSVP InterstitialCE", "onAdFailedToLoad:" + loadAdError + " " + adUnitId);
      }
    });
  }

  /**
   * Shows interstitial with passed context.
   *
   * @param context context to display ad.
   */
  @Override
  public void showAd(Context context) {
    // Without a loaded ad, nothing is shown and no event is reported.
    if(curInterstitialAd == null) {
      Log.e("BSVP InterstitialCE", "Tried to show interstitial ad before it was ready. This should in theory never happen. If it does, please contact the plugin owners.");
      return;
    }
    Log.d("BSVP InterstitialCE", "ad unit id " + curInterstitialAd.getAdUnitId());
    // Listeners are attached before show so no full-screen event is missed; each passes the event
    // to the callback obtained at load.
    curInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
      @Override
      public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        mediationInterstitialAdCallback.onAdFailedToShow(adError);
        // Clearing after a show failure makes the next load request a new ad instead of reusing
        // this one.
        disposAd();
      }

      @Override
      public void onAdShowedFullScreenContent() {
        mediationInterstitialAdCallback.onAdOpened();
      }

      @Override
      public void onAdDismissedFullScreenContent() {
        mediationInterstitialAdCallback.onAdClosed();
        disposAd();
      }
    });
    // The context must be an Activity, as the cast requires.
    curInterstitialAd.show((Activity) context);
  }

  /**
   * Resets the held ad and both callbacks; after this, loadInterstitialAd starts a fresh request.
   */
  private void disposAd(){
    mediationInterstitialAdCallback = null;
    curInterstitialAd = null;
    curCallBack = null;
  }
  @Override
  public VersionInfo getVersionInfo() {
    return null;
  }

  @Override
  public VersionInfo getSDKVersionInfo() {
    return null;
  }
}
