/*
 * Loads one native ad through the Google Mobile Ads AdLoader and passes any open, close, failure
 * and paid events to an InterstitialListener_Admob. It shows the ad by writing it into
 * NativeActivity's static fields and starting that activity. loadAd must run before show. It
 * stores the requested unit id, and after a successful load it stores the ad in curNativeAd, which
 * show, destroy and every response-info getter read. The getters return null or an empty string
 * when there is no ad or no response info.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class Interstitial_Native_Admob {
    private Activity activity;
    private String adUnitId;

    private InterstitialListener_Admob callback;
    /**
     * Holds the most recently loaded ad. Each successful load replaces it, and both a failed load
     * and destroy set it back to null.
     */
    private NativeAd curNativeAd;
    /**
     * The activity serves two roles: it is the AdLoader context, and it is the Context used to
     * start NativeActivity. show stops early only when it is null.
     */
    public Interstitial_Native_Admob(Activity activity ,
                              InterstitialListener_Admob callbackListener ) {
        this.activity = activity ;
        callback = callbackListener ;

    }

    /***
     *
     * @param adUnitId
     * 广告ID
     */
    public void loadAd(final String adUnitId){


                Log.i("NativeAds_Admob","Native loadad::" + adUnitId);
                // Recorded before the request is sent, so it keeps the latest requested id even if
                // that load fails. ShowNativeAd later copies it into NativeActivity.adsId.
                this.adUnitId = adUnitId ;
                AdLoader.Builder builder = new AdLoader.Builder(activity , adUnitId) ;
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded( NativeAd unifiedNativeAd) {
                        // The ad is stored before callback.onAdLoaded runs, so the listener can
                        // call show or the getters from inside that callback and see this ad.
                        curNativeAd = unifiedNativeAd ;
                        curNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent( AdValue adValue) {
                                // Forwards the revenue as precision type, value in micros and
                                // currency code. For example, 1500000 micros with code USD is 1.5
                                // US dollars.
                                callback.onPaidEvent(adValue.getPrecisionType() , adValue.getValueMicros(),adValue.getCurrencyCode());

                            }
                        });

                        Log.i("NativeAds_Admob", "loadAd Native success");
                        callback.onAdLoaded();


                    }
                });
                // Video in the ad starts muted, and the AdChoices icon is placed in the top-left
                // corner.
                VideoOptions videoOptions = new VideoOptions. Builder().setStartMuted(true).build();
                builder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).setVideoOptions(videoOptions).build()) ;
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the failure by logging, altering the UI, and so on.

                        Log.i("NativeAds_Admob","Native onAdFailedToLoad "+loadAdError.getMessage());
                        curNativeAd = null ;
                        // Rebuilds the LoadAdError as a plain AdError with the same code, message
                        // and domain, because the listener takes an AdError.
                        callback.onAdFailedToLoad(new AdError(loadAdError.getCode(), loadAdError.getMessage(),loadAdError.getDomain()));
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("NativeAds_Admob","Native onAdClosed");
                        // This close and the open below come from the AdLoader. ShowNativeAd also
                        // forwards open and close through its MediationAdCallback, so the listener
                        // can receive these events by either path.
                        callback.onAdClosed();
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("NativeAds_Admob","Native onAdOpened");
                        callback.onAdOpened();
                    }
                }).build().loadAd(new AdRequest.Builder().build());

    }

    public void show(){
        if(activity==null){
            Log.e("NativeAds_Admob" , "activity is Null!!");
        } else {
            Log.d("NativeAds_Admob" , "ad unit id " + curNativeAd);
            // curNativeAd is not checked here. After a failed load, NativeActivity receives null
            // as its ad.
            ShowNativeAd(activity);
        }
    }
    private void ShowNativeAd(Context context){
        Log.i("NativeAds_Admob","ShowNativeAd111");
        // Starts NativeActivity on a new background thread instead of the caller's thread. The
        // static fields are assigned on that thread before startActivity runs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("NativeAds_Admob","ShowNativeAd222");
                // These NativeActivity fields are static and shared by every instance. A show from
                // another instance overwrites what this one wrote.
                NativeActivity.curNativeAd = curNativeAd ;
                // Impression and click reports are ignored. Only open and close reach the
                // listener.
                NativeActivity.mediationAdCallback = new MediationAdCallback() {
                    @Override
                    public void reportAdImpression() {

                    }

                    @Override
                    public void reportAdClicked() {

                    }

                    @Override
                    public void onAdOpened() {
                        callback.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        callback.onAdClosed();
                    }
                };
                NativeActivity.adsId = adUnitId;
                NativeActivity.isRV = false ;
                NativeActivity.isSelfDestroy = true;
                Log.i("NativeAds_Admob","ShowNativeAd333");
                Intent intent = new Intent(context, NativeActivity.class);
                context.startActivity(intent);
                Log.i("NativeAds_Admob","ShowNativeAd444");
            }
        });
        thread.start();
    }


    /**
     * Releases the native ad and clears the reference. A second call does nothing because of the
     * null check.
     */
    public void destroy(){
        if(curNativeAd!=null){
            curNativeAd.destroy();
            curNativeAd = null;
        }
    }
    /**
     * 获取当前的广告加载id
     */
    public String getAdUnitId(){
        // Returns the response id of the loaded ad, not the adUnitId passed to loadAd. It is null
        // when nothing is loaded.
        if(curNativeAd !=null && curNativeAd.getResponseInfo()!=null){
            return curNativeAd.getResponseInfo().getResponseId();
        } else {
            return null;
        }
    }
    /***
     *获取adapter的classname
     */
    public String getMediationAdapterClassName(){
         Log.i("NativeAds_Admob","getMediationAdapterClassName1111");
        if(curNativeAd !=null && curNativeAd.getResponseInfo() !=null) {
            Log.i("NativeAds_Admob","getMediationAdapterClassName2222");
            return curNativeAd.getResponseInfo().getMediationAdapterClassName();
        } else{
            return null ;
        }
    }
    /**
     * Unlike getAdUnitId and getMediationAdapterClassName, this getter and the three after it
     * return an empty string instead of null. That happens when there is no ad, no response info
     * or no loaded adapter info.
     */
    public String  getAdSourceName(){
        if(curNativeAd !=null && curNativeAd.getResponseInfo() !=null) {
            Log.i("Interstitial_Native_Admob", "getAdSourceName");
            AdapterResponseInfo  adapterResponseInfo =  curNativeAd.getResponseInfo().getLoadedAdapterResponseInfo();

            if(adapterResponseInfo!=null){
                return adapterResponseInfo.getAdSourceName() ;
            }
        }
        return "";
    }
    public String  getAdSourceId(){
        if(curNativeAd!=null && curNativeAd.getResponseInfo() !=null) {
            Log.i("Interstitial_Native_Admob", "getAdSourceId");
            AdapterResponseInfo  adapterResponseInfo =  curNativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if(adapterResponseInfo!=null){
                return adapterResponseInfo.getAdSourceId() ;
            }
        }
        return "";
    }
    public String  getAdSourceInstanceName(){
        if(curNativeAd !=null && curNativeAd.getResponseInfo() !=null) {
            Log.i("Interstitial_Native_Admob", "getAdSourceInstanceName");
            AdapterResponseInfo  adapterResponseInfo =  curNativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if(adapterResponseInfo!=null){
                return adapterResponseInfo.getAdSourceInstanceName() ;
            }
        }
        return "";
    }
    public String  getAdSourceInstanceId(){
        if(curNativeAd !=null && curNativeAd.getResponseInfo() !=null) {
            Log.i("Interstitial_Native_Admob", "getAdSourceInstanceId");
            AdapterResponseInfo  adapterResponseInfo =  curNativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if(adapterResponseInfo!=null){
                return adapterResponseInfo.getAdSourceInstanceId() ;
            }
        }
        return "";
    }
    public String getMediationValueByKey(String key){
        if(curNativeAd !=null && curNativeAd.getResponseInfo() !=null) {
            Log.i("Interstitial_Native_Admob", "getMediationValueByKey::"+ key);
            // Reads from the response extras Bundle. A key missing from the Bundle yields null
            // even when an ad is loaded, whereas the empty string is returned only when there is
            // no ad or no response info.
            return curNativeAd.getResponseInfo().getResponseExtras().getString(key);
        }
        return "";
    }

}
