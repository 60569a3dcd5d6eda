/*
 * Checks the interstitial lifecycle of integrationActivity: the ad is created with the activity
 * and the expected ad unit id, and is not shown at first. It is shown after showInterstitial and
 * destroyed only when the activity is destroyed.
 */
package com.dalmevia.games.choroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntegrationActivityTest {

	@Test
	public void makesShowsAndDestroysItsInterstitial() {
		// setup() takes the activity through create, start, resume and visible.
		ActivityController<integrationActivity> controller = Robolectric.buildActivity(integrationActivity.class).setup();
		MoPubInterstitial interstitial = controller.get().interstitial;
		assertSame(controller.get(), interstitial.getActivity());
		assertEquals("YOUR_MOPUB_AD_UNIT_ID", interstitial.getAdUnitId());
		assertFalse(interstitial.isShown());

		controller.get().showInterstitial();
		assertTrue(interstitial.isShown());
		assertFalse(interstitial.isDestroyed());

		// Runs onDestroy, which should destroy the interstitial.
		controller.destroy();
		assertTrue(interstitial.isDestroyed());
	}
}
