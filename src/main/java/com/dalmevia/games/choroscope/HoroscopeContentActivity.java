package com.dalmevia.games.choroscope;

// content shown under the sign selector of HoroscopeActivity
public interface HoroscopeContentActivity {
	/**
	 * Called on every sign change and on each resume of the host.
	 */
	void onSignChanged(Zodiac.AnimalSign sign);

	String getContentSubject();

	String getContentText();
}
