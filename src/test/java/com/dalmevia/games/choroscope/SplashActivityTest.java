/*
 * Checks that the splash screen finishes and that the activity it last started is
 * HoroscopeActivity; Host.awaitNextActivity polls up to ten seconds for the splash to finish.
 */
package com.dalmevia.games.choroscope;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void startsMainScreenAndFinishes() throws Exception {
		splashActivity splash = Robolectric.setupActivity(splashActivity.class);
		Intent next = Host.awaitNextActivity(splash);
		assertEquals(HoroscopeActivity.class.getName(), next.getComponent().getClassName());
	}
}
