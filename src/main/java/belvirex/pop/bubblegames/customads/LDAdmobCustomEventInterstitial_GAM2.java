/*
 * Acts as a mediation adapter that loads an Ad Manager interstitial for the ad unit ID read from
 * the server parameter key and shows it on request. initialize only checks that the context is an
 * Activity and that at least one interstitial configuration gives a value. loadInterstitialAd
 * saves the load callback, context and ID, then starts a new request or reports success with an ad
 * already held. Load outcomes and full-screen events are passed to callbacks kept in fields, so
 * showAd only acts after a successful load. A dismissal or failed show calls disposAd, which
 * clears the ad and callbacks so the next load requests a fresh ad.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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

public class LDAdmobCustomEventInterstitial_GAM2 extends Adapter implements
        MediationInterstitialAd {

    //这里的 key 名称一定要一致 否则拿不到
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";

    /**
     * Ad unit ID from the latest valid load request, used by LoadInterstitialAd for the request
     * and its logs.
     */
    private String adUnitId;
    private Context curContext;
    /**
     * Holds the loaded ad from a successful load until dismissal, a failed show or a failed load;
     * when it is null, loadInterstitialAd starts a new request.
     */
    private AdManagerInterstitialAd curInterstitialAd;
    /**
     * Load callback of the latest loadInterstitialAd call; the asynchronous result is delivered to
     * whatever callback is stored here at that moment.
     */
    private MediationAdLoadCallback<MediationInterstitialAd,MediationInterstitialAdCallback>  curCallBack;
    /**
     * Obtained from onSuccess; showAd reports opened, closed and failed-to-show events through it.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        Log.i("BSVP InterstitialCE", "InterstitialCE init0");
        // Initialization fails for a non-Activity context before configurations are examined.
        if(!(context instanceof Activity)){
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        // Collect an array of app IDs from the server parameters of each ad configuration
        // that are targeting this adapter.
        List<String> appIds = new ArrayList<>();
        for (MediationConfiguration configuration : list) {
            // Only interstitial-format configurations are read; an exception while reading one is
            // logged and it is skipped.
            if (configuration.getFormat() == AdFormat.INTERSTITIAL) {
                try{
                    appIds.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
                }catch (Exception ex){
                    Log.i("LDAdmobCustomEventInterstitial_GAM", "configuration Error:" + ex.getMessage());
                }
            }
        }

        // If none of the ad configurations have app IDs for the ad network, immediately
        // fail.
        if (appIds.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        // The values gathered here are discarded; each load request carries its own ad unit ID.
        initializationCompleteCallback.onInitializationSucceeded();

        Log.i("BSVP InterstitialCE", "InterstitialCE init1");
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
                                   MediationAdLoadCallback<MediationInterstitialAd,MediationInterstitialAdCallback> mediationAdLoadCallback) {

        // Saved before the parameter check so the asynchronous callbacks in LoadInterstitialAd can
        // answer this request.
        this.curCallBack = mediationAdLoadCallback;
        //这里的key名称一定要一致
        final String serverParameterData = mediationInterstitialAdConfiguration.getServerParameters()
                .getString(SAMPLE_AD_UNIT_KEY);

        Log.i("BSVP InterstitialCE", "loadAd InterstitialCE: " + serverParameterData);

        // A missing or empty value is reported as a failure here, without starting a load.
        if (serverParameterData == null || serverParameterData.isEmpty()) {
            mediationAdLoadCallback.onFailure(AdUnitErrors.invalid(serverParameterData));
            return;
        }

        this.adUnitId = serverParameterData;
        // Used only if a new request is made; with an ad already held, this context is kept but
        // not used.
        this.curContext = mediationInterstitialAdConfiguration.getContext();

        //这里表示已经加载的了InterstitialAd 可以直接进行显示
        if (curInterstitialAd == null){
            // An ad already held is kept, handed to this callback, and no request is made. It is
            // cleared only by a load failure or disposAd.
            Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is null and load a new InterstitialCE.");
            LoadInterstitialAd();
        }else{
            Log.i("BSVP InterstitialCE", "loadAd InterstitialCE is not null:" + curInterstitialAd);
            // onSuccess takes this adapter and returns the event callback that showAd relies on.
            mediationInterstitialAdCallback = mediationAdLoadCallback.onSuccess(this);
        }

    }

    /**
     * Depends on curContext and adUnitId already being set by loadInterstitialAd; the outcome
     * comes later through the anonymous callback.
     */
    private void LoadInterstitialAd(){

        // A plain request with no targeting or extras.
        AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(curContext, adUnitId, adManagerAdRequest, new AdManagerInterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                // Stored before onSuccess so a showAd that follows the success report finds the
                // ad.
                curInterstitialAd = ad;
                mediationInterstitialAdCallback = curCallBack.onSuccess(LDAdmobCustomEventInterstitial_GAM2.this);
                Log.i("BSVP InterstitialCE", "onAdLoaded:"+adUnitId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Reset so the next loadInterstitialAd call requests a new ad rather than
                // reporting a held one.
                curInterstitialAd = null;
                curCallBack.onFailure(error);
                Log.i("BSVP InterstitialCE", "onAdFailedToLoad:"+error+" "+adUnitId);
            }
        });

    }

    @Override
    public void showAd(Context ctx) {

        // With no loaded ad there is nothing to show; the call logs and returns.
        if (curInterstitialAd == null) {
            Log.e("BSVP InterstitialCE", "Tried to show interstitial ad before it was ready. This should in theory never happen. If it does, please contact the plugin owners.");
            return;
        }

        Log.d("BSVP InterstitialCE", "ad unit id " + curInterstitialAd.getAdUnitId());
        // A fresh content callback is installed on each show, relaying every full-screen event to
        // the mediation callback.
        curInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
                mediationInterstitialAdCallback.onAdOpened();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mediationInterstitialAdCallback.onAdFailedToShow(adError);

                // Releasing the ad after a failed show makes the next load start a new request.
                disposAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                mediationInterstitialAdCallback.onAdClosed();

                // After dismissal the ad is released so loadInterstitialAd does not hand it out
                // again.
                disposAd();
            }

        });
        // The cast is needed because the interstitial is shown from an Activity.
        curInterstitialAd.show((Activity)ctx);

    }

    /**
     * Clears the ad and both callbacks; adUnitId and curContext remain until the next valid load
     * replaces them.
     */
    private void disposAd(){
        this.mediationInterstitialAdCallback = null;
        this.curInterstitialAd = null;
        this.curCallBack = null;
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        // Reports no SDK version information by returning null.
        return null;
    }

    @Override
    public VersionInfo getVersionInfo() {
        // Reports no adapter version information by returning null.
        return null;
    }

}
