/*
 * Shows a splash layout, waits three seconds on a background thread, then starts HoroscopeActivity
 * and finishes itself, so going back does not return to the splash.
 */
package com.dalmevia.games.choroscope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

public class splashActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        gotoGame();
    }
    
	private void gotoGame() {
		new Thread(new Runnable(){
			
			public void run() {
				// The sleep runs off the main thread, so the splash layout stays drawn while it
				// waits.
				SystemClock.sleep(3000);
			    startActivity(new Intent(splashActivity.this, HoroscopeActivity.class));
			    close();
			}	
			
		}).start();
	}
    
    private void close(){
    	this.finish();
    }
}
