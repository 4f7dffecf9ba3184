package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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

/**
 * Mediation adapter that loads one interstitial at a time through Google Mobile Ads. It takes the
 * ad unit id from the server parameter "parameter" and passes the ad's lifecycle events to the
 * mediation callbacks.
 */
public class LDAdmobCustomEventInterstitial_Admob3 extends Adapter implements MediationInterstitialAd {

    //server parameter key that holds the ad unit id.
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";

    // The MediationAdLoadCallback is used to notify the Google Mobile Ads SDK when ads
    // succeed or fail to load. The mediation adapter should invoke the success or failure methods
    // available in the callback.
    private MediationAdLoadCallback<MediationInterstitialAd,
            MediationInterstitialAdCallback> curCallBack;

    private String adUnitId;
    private Context curContext;
    /**
     * Non-null from a successful load until the ad fails to show or is dismissed. While it is
     * non-null, loadInterstitialAd makes no new request.
     */
    private InterstitialAd curInterstitialAd;
    /**
     * Returned by onSuccess. showAd's listener reports opened, closed and show-failure events
     * through it.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    /**
     * Succeeds only when the context is an Activity and at least one configuration has the
     * interstitial format.
     */
    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> mediationConfigurations) {
        Log.i("BSVP InterstitialCE", "InterstitialCE init0");
        // You must call the success or failure methods available in the callback when the
        // initialization of your SDK is complete.
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed(
                    "Sample SDK requires an Activity context to initialize");
            return;
        }
        // Collects the ad unit ids of interstitial configurations, but only whether the list is
        // empty decides the result.
        List<String> adUnitIds = new ArrayList<String>();
        for (MediationConfiguration configuration : mediationConfigurations) {
            Log.i("BSVP InterstitialCE", "mediationConfigurations data" + configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            if (configuration.getFormat() == AdFormat.INTERSTITIAL) {
                adUnitIds.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }

        if (adUnitIds.isEmpty()) {
            // No interstitial configuration was found.
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        } else {
            initializationCompleteCallback.onInitializationSucceeded();
        }
        Log.i("BSVP InterstitialCE", "InterstitialCE init1");
    }

    // This method is called when you want make an ad request to your ad network SDK. Fetch
//configurations needed to make the ad request from adConfiguration.
    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration adConfiguration, @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        // Stored before the id check. The load listener reads this field when it fires, so it
        // reports to the most recent request's callback.
        curCallBack = callback;
        String tmpAdUnitId = adConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        Log.i("BSVP InterstitialCE", "loadAd InterstitialCE: " + tmpAdUnitId);
        // Only a non-null, non-empty id containing "ca-app-pub" is used. Otherwise no request is
        // made, the stored id and context stay unchanged and the callback is told of the failure.
        if(tmpAdUnitId != null && !tmpAdUnitId.isEmpty() && tmpAdUnitId.contains("ca-app-pub")){
            adUnitId = tmpAdUnitId;
            curContext = adConfiguration.getContext();
            // An ad already held is kept for the next showAd instead of being replaced, and is
            // handed to this request's callback.
            if (curInterstitialAd == null) {
                Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is null and load a new InterstitialCE.");
                // You must call the success or failure methods available in the callback when your ad has
                // successfully loaded or failed to load.
                LoadInterstitialAd();
            } else {
                Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is not null:" + curInterstitialAd);
                mediationInterstitialAdCallback = callback.onSuccess(this);
            }
        } else {
            callback.onFailure(AdUnitErrors.invalid(tmpAdUnitId));
        }
    }

    /**
     * Depends on adUnitId and curContext having been set first by loadInterstitialAd.
     */
    private void LoadInterstitialAd(){
        // Request a new ad. If the request is successful, the InterstitialAd object
        // will contain the loaded interstitial ad, and the InterstitialAdLoadCallback's
        // onAdLoaded() method will be called. If the ad fails to load,
        // the InterstitialAdLoadCallback's onAdFailedToLoad() method will be called.
        AdRequest tmpAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this.curContext,this.adUnitId, tmpAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The InterstitialAd reference will be null until
                        // an ad is loaded.
                        curInterstitialAd = interstitialAd;
                        // onSuccess returns the callback that showAd's listener needs, so it must
                        // be kept here.
                        mediationInterstitialAdCallback = curCallBack.onSuccess(LDAdmobCustomEventInterstitial_Admob3.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Cleared so the next loadInterstitialAd sends a new request.
                        curInterstitialAd = null;
                        curCallBack.onFailure(loadAdError);
                    }
                });
    }

    @Override
    public void showAd(@NonNull Context context) {
        if (curInterstitialAd == null) {
            Log.e("BSVP InterstitialCE", "Tried to show interstitial ad before it was ready. This should in theory never happen. If it does, please contact the plugin owners.");
        } else {
            Log.d("BSVP InterstitialCE", "ad unit id " + curInterstitialAd.getAdUnitId());
            // The listener is attached before show so that opened, closed and failure events all
            // reach the mediation callback.
            curInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when fullscreen content failed to show.
                    mediationInterstitialAdCallback.onAdFailedToShow(adError);
                    disposAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    mediationInterstitialAdCallback.onAdOpened();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    mediationInterstitialAdCallback.onAdClosed();
                    disposAd();
                }
            });
            
            // The cast requires an Activity; any other Context throws ClassCastException.
            curInterstitialAd.show((Activity)context);
        }
    }
    /**
     * Clearing the ad lets the next loadInterstitialAd request a fresh one, and the callbacks are
     * dropped along with it.
     */
    private void disposAd(){
        mediationInterstitialAdCallback = null;
        curInterstitialAd = null;
        curCallBack = null;
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }
}
