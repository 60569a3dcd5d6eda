package com.dalmevia.games.choroscope;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Starts the app from its launcher against the content server (-Dchoroscope.server)
// and prints what the main screen shows; see the README.
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		splashActivity splash = Robolectric.setupActivity(splashActivity.class);
		// The intent the splash started goes to startMain, so the main screen starts as the
		// launcher asks.
		HoroscopeActivity main = Host.startMain(Host.awaitNextActivity(splash));
		ReadingActivity reading = (ReadingActivity) main.getLocalActivityManager().getCurrentActivity();

		System.out.println(((TextView) main.findViewById(R.id.currSignLabel)).getText());
		System.out.println(reading.getContentSubject());
		// Visible text means a reading loaded; otherwise the latest toast holds the error.
		if (reading.findViewById(R.id.DailyReadingText).getVisibility() == View.VISIBLE) {
			System.out.println(reading.getContentText());
		} else {
			System.out.println(ShadowToast.getTextOfLatestToast());
		}
	}
}
