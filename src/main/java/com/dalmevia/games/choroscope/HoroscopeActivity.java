/*
 * Shows the current sign's name and image above a reading activity that runs embedded through the
 * ActivityGroup's LocalActivityManager. The previous and next buttons step the shared
 * Zodiac.instance, and onSignChanged then updates the header and passes the sign to the embedded
 * content through HoroscopeContentActivity. The same content supplies the subject and text for the
 * Share menu item. The ad view pauses through stopNewAds and resumes with new keywords through
 * setAdKeywords.
 */
package com.dalmevia.games.choroscope;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.admob.android.ads.AdView;

public class HoroscopeActivity extends ActivityGroup {

	// seconds between ads while a reading is shown
	private static final int AD_REQUEST_INTERVAL = 30;

	/**
	 * Private item ids set in onCreateOptionsMenu and matched in onOptionsItemSelected, so the two
	 * must stay distinct.
	 */
	private static final int MENU_TODAY = 1;
	private static final int MENU_SHARE = 2;

	// sign names and images, in Zodiac.AnimalSign order
	private static final int[] signNames = { R.string.rat, R.string.ox, R.string.tiger, R.string.rabbit,
			R.string.dragon, R.string.snake, R.string.horse, R.string.sheep, R.string.monkey, R.string.rooster,
			R.string.dog, R.string.pig };
	/**
	 * Both arrays are indexed by AnimalSign.ordinal(), so a sign with no entry here throws
	 * ArrayIndexOutOfBoundsException; Dragon, ordinal 4, maps to R.string.dragon and
	 * R.drawable.s_dragon.
	 */
	private static final int[] signImages = { R.drawable.s_rat, R.drawable.s_ox, R.drawable.s_tiger,
			R.drawable.s_rabbit, R.drawable.s_dragon, R.drawable.s_snake, R.drawable.s_horse, R.drawable.s_sheep,
			R.drawable.s_monkey, R.drawable.s_rooster, R.drawable.s_dog, R.drawable.s_pig };

	/**
	 * Stays null until onCreate, so stopNewAds or setAdKeywords called before then would throw.
	 */
	private AdView adView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById call below, which would otherwise return null.
		setContentView(R.layout.main);

		adView = (AdView) findViewById(R.id.ad);

		// register events
		ImageButton prevButton = (ImageButton) findViewById(R.id.prevSignButton);
		// The listener fields are set by field initializers, which run before onCreate, so they
		// are non-null here although declared further down.
		prevButton.setOnClickListener(onPrevSignClick);

		ImageButton nextButton = (ImageButton) findViewById(R.id.nextSignButton);
		nextButton.setOnClickListener(onNextSignClick);

		// embed the reading
		Window content = getLocalActivityManager().startActivity("reading",
				new Intent(this, ReadingActivity.class));
		// The window startActivity returns belongs to the embedded reading, and its decor view
		// becomes the frame's only child.
		FrameLayout contentLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		contentLayout.addView(content.getDecorView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first sign is shown here rather than in onCreate, and it is shown again on every
		// resume, so a sign changed elsewhere in the shared Zodiac is picked up.
		onSignChanged(Zodiac.instance.getCurrentSign());
	}

	// handle previous sign button action
	private final View.OnClickListener onPrevSignClick = new View.OnClickListener() {
		public void onClick(View v) {
			// prevSign wraps, so Rat steps back to Pig.
			onSignChanged(Zodiac.instance.prevSign());
		}
	};

	// handle next sign button action
	private final View.OnClickListener onNextSignClick = new View.OnClickListener() {
		public void onClick(View v) {
			onSignChanged(Zodiac.instance.nextSign());
		}
	};

	private void onSignChanged(Zodiac.AnimalSign sign) {
		TextView label = (TextView) findViewById(R.id.currSignLabel);
		label.setText(signNames[sign.ordinal()]);

		ImageView image = (ImageView) findViewById(R.id.currSignImage);
		image.setImageResource(signImages[sign.ordinal()]);

		// Calling this last means the content loads only after the header already shows the new
		// sign.
		getContent().onSignChanged(sign);
	}

	private HoroscopeContentActivity getContent() {
		// Only the "reading" child is ever started, so it is the current activity, and the cast
		// fails if that child stops implementing the interface.
		return (HoroscopeContentActivity) getLocalActivityManager().getCurrentActivity();
	}

	// no new ads while the reading loads
	public void stopNewAds() {
		// An interval of 0 stops further requests until setAdKeywords sets it again.
		adView.setRequestInterval(0);
	}

	// ads that match the reading
	public void setAdKeywords(String keywords) {
		adView.setKeywords(keywords);
		adView.setRequestInterval(AD_REQUEST_INTERVAL);
		// Requesting at once puts the new keywords into effect without waiting a full interval.
		adView.requestFreshAd();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_TODAY, 0, R.string.ui_today).setIcon(R.drawable.ic_menu_today);
		menu.add(0, MENU_SHARE, 0, R.string.ui_share).setIcon(R.drawable.ic_menu_share);
		// Returning true makes the menu display.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The cast assumes the embedded child is a ReadingActivity, not just any
		// HoroscopeContentActivity.
		case MENU_TODAY:
			((ReadingActivity) getContent()).gotoToday();
			return true;
		case MENU_SHARE:
			// Both extras come from the content, and the chooser lets the user pick the app to
			// send them with.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, getContent().getContentSubject());
			share.putExtra(Intent.EXTRA_TEXT, getContent().getContentText());
			startActivity(Intent.createChooser(share, getString(R.string.ui_share_via)));
			return true;
		}
		// Ids not handled here go to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
