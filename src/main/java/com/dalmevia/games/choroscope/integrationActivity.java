/*
 * Shows the main layout and creates a MoPub interstitial bound to this activity. showInterstitial
 * displays it, and onDestroy releases it before the activity is torn down. The loaded and failed
 * callbacks do nothing.
 */
package com.dalmevia.games.choroscope;

import android.app.Activity;
import android.os.Bundle;

import com.mopub.mobileads.MoPubInterstitial;

public class integrationActivity extends Activity implements MoPubInterstitial.MoPubInterstitialListener
{
    MoPubInterstitial interstitial;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
   
        //initialize interstitial ad on object creation
        interstitial = new MoPubInterstitial(this,"YOUR_MOPUB_AD_UNIT_ID");
        
    }
    
    @Override
    public void OnInterstitialLoaded(){
   
    }
	
    @Override
    public void OnInterstitialFailed(){
    
    }
    
    public void showInterstitial(){
    	// Uses the interstitial created in onCreate, so this must not be called before onCreate.
    	interstitial.showAd();
    }
    
	@Override
	protected void onDestroy(){//when the page is finished, clean up the interstitial object
    	// The ad is released before the superclass teardown runs.
    	interstitial.destroy();
		super.onDestroy();
	}
    
}
