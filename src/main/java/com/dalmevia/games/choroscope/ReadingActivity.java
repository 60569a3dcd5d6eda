/*
 * Shows a daily reading, as a star rating and text, for the current zodiac sign and a chosen date,
 * fetched from a server by background tasks. The previous and next buttons shift currentDate by
 * one day and call onDateChanged. That method stops new ads in the parent, refreshes the date
 * label and starts a fetch. Refreshing the label also starts a second task that asks whether a
 * reading exists for the following day, and its answer enables or disables the next button.
 * getParent() is cast to HoroscopeActivity, so this activity must be hosted inside one.
 */
package com.dalmevia.games.choroscope;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ReadingActivity extends Activity implements
		HoroscopeContentActivity {

	private RatingBar ratingBar;
	private TextView readingText;
	private ProgressBar progressBar;

	private GetReadingTask currentTask = null;
	private IsReadingExistsTask checkReadingTask = null;

	private HoroscopeHelper.DailyReading currentReading;
	private GregorianCalendar currentDate = new GregorianCalendar();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading);

		// find widget references
		ratingBar = (RatingBar) findViewById(R.id.DailyRating);
		readingText = (TextView) findViewById(R.id.DailyReadingText);
		progressBar = (ProgressBar) findViewById(R.id.DailyReadingProgress);

		// register events
		ImageButton prevButton = (ImageButton) findViewById(R.id.prevDateButton);
		prevButton.setOnClickListener(onPrevDateClick);

		ImageButton nextButton = (ImageButton) findViewById(R.id.nextDateButton);
		nextButton.setOnClickListener(onNextDateClick);

		// genStarString relies on this count when it builds the shared star string.
		ratingBar.setNumStars(5);
		
		updateDateView();
	}

	public void gotoToday() {
		// Resets to the current moment, then takes the same path as the date buttons.
		currentDate = new GregorianCalendar();
		onDateChanged();
	}

	// handle previous button action
	private final View.OnClickListener onPrevDateClick = new View.OnClickListener() {
		public void onClick(View v) {
			currentDate.add(Calendar.DATE, -1);
			onDateChanged();
		}

	};

	// handle next button action
	private final View.OnClickListener onNextDateClick = new View.OnClickListener() {
		public void onClick(View v) {
			currentDate.add(Calendar.DATE, 1);
			onDateChanged();
		}
	};

	private void onDateChanged() {
		HoroscopeActivity parent = (HoroscopeActivity) this.getParent();
		parent.stopNewAds();

		updateDateView();
		getNewReading(Zodiac.instance.getCurrentSign());
	}

	private void updateNextDateButton(boolean enabled) {
		ImageButton nextDateButton = (ImageButton) findViewById(R.id.nextDateButton);
		nextDateButton.setEnabled(enabled);
		nextDateButton.setImageDrawable(getResources().getDrawable(
				enabled ? R.drawable.btn_right : R.drawable.btn_right_disabled));
	}

	private void updateDateView() {
		// limit current max date to yesterday
		GregorianCalendar yesterday = new GregorianCalendar();
		yesterday.add(GregorianCalendar.DATE, -1);

		// Initial state only: when currentDate is today, it is after yesterday and the button
		// starts disabled. The IsReadingExistsTask answer later overwrites this state.
		updateNextDateButton(!currentDate.after(yesterday));

		TextView tv = (TextView) findViewById(R.id.currDateLabel);
		tv.setText(DateFormat.getDateInstance(DateFormat.FULL).format(
				currentDate.getTime()));

		// Cloned so that adding a day does not move currentDate itself.
		GregorianCalendar nextDay = (GregorianCalendar) currentDate.clone();
		nextDay.add(GregorianCalendar.DATE, 1);
		checkNewReading(Zodiac.instance.getCurrentSign(), nextDay.getTime());
	}

	@Override
	public void onSignChanged(final Zodiac.AnimalSign sign) {
		HoroscopeActivity parent = (HoroscopeActivity) this.getParent();

		// A reading already shown for this sign is reused, and only its text is sent again as ad
		// keywords. The date is not compared here.
		if (currentReading != null && currentReading.sign == sign) {
			parent.setAdKeywords(currentReading.reading);
		} else {
			parent.stopNewAds();

			getNewReading(sign);
		}
	}

	// check if reading exists in server
	private void checkNewReading(Zodiac.AnimalSign sign, Date date) {
		// cancel current task
		if (checkReadingTask != null) {
			// Cancelling stops the earlier task's onPostExecute from running, so an answer for an
			// old date cannot reset the next button.
			checkReadingTask.cancel(true);
		}

		ReadingRequest req = new ReadingRequest();
		req.sign = sign;
		req.date = date;
		req.locale = getResources().getString(R.string.server_locale);
		checkReadingTask = new IsReadingExistsTask();
		checkReadingTask.execute(req);
	}

	// get new reading from server
	private void getNewReading(Zodiac.AnimalSign sign) {
		// cancel current task
		if (currentTask != null) {
			// Same reason: a cancelled fetch cannot overwrite a newer reading.
			currentTask.cancel(true);
		}

		// show progress bar
		ratingBar.setVisibility(View.GONE);
		readingText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		ReadingRequest req = new ReadingRequest();
		req.sign = sign;
		req.date = currentDate.getTime();
		req.locale = getResources().getString(R.string.server_locale);
		currentTask = new GetReadingTask();
		currentTask.execute(req);
	}

	/**
	 * Holds the parameters of one request. The locale comes from the server_locale string
	 * resource.
	 */
	private class ReadingRequest {
		public Zodiac.AnimalSign sign;
		public Date date;
		public String locale;
	}

	// async reading task
	private class GetReadingTask extends AsyncTask<ReadingRequest, Void, HoroscopeHelper.DailyReading> {

		@Override
		protected HoroscopeHelper.DailyReading doInBackground(ReadingRequest... reqs) {
			HoroscopeHelper.DailyReading r = null;
			try {
				Log.d("print number", "Exception e:" + reqs[0].date);
				// Any exception leaves r null, which onPostExecute treats as a server failure.
				r = HoroscopeHelper.getDailyReading(reqs[0].sign, reqs[0].date, reqs[0].locale);
			} catch (Exception e) {
			}
			return r;
		}

		@Override
		protected void onPostExecute(HoroscopeHelper.DailyReading result) {
			//special: server 500 error
			if (result == null)
			{
				// Clearing currentReading makes the next onSignChanged fetch again instead of
				// reusing stale text.
				currentReading = null;
				ratingBar.setVisibility(View.INVISIBLE);
				readingText.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.GONE);
				
				Toast toast = Toast.makeText(getApplicationContext(), R.string.ui_server500, Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{	
				currentReading = result;
				ratingBar.setRating(result.rating);
				readingText.setText(result.reading);
	
				ratingBar.setVisibility(View.VISIBLE);
				readingText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);

				// Only a successful reading feeds the parent's ad keywords.
				HoroscopeActivity parent = (HoroscopeActivity) getParent();
				parent.setAdKeywords(result.reading);
			}
		}
	}

	// async check if reading task
	private class IsReadingExistsTask extends AsyncTask<ReadingRequest, Void, Boolean> {

		@Override
		protected Boolean doInBackground(ReadingRequest... reqs) {
			Boolean b;
			try {
				b = HoroscopeHelper.isReadingExists(reqs[0].sign, reqs[0].date, reqs[0].locale);
			} catch (Exception e) {
				// A failed check counts as no reading, so the next button is disabled.
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			updateNextDateButton(result);
		}
	}

	@Override
	public String getContentSubject() {
		// The share subject is the full date text that updateDateView wrote.
		TextView tv = (TextView) findViewById(R.id.currDateLabel);
		return tv.getText().toString();
	}

	private CharSequence genStarString() {
		// The rating is cut to an int. For example, with 5 stars and a rating of 3.5, this gives 3
		// filled and 2 empty stars.
		int emptyStars = ratingBar.getNumStars() - (int) ratingBar.getRating();
		StringBuilder stars = new StringBuilder(ratingBar.getNumStars());
		for (int i = 0; i < (int) ratingBar.getRating(); i++) stars.append('\u2605');
		for (int i = 0; i < emptyStars; i++) stars.append('\u2606');

		return stars;
	}
	
	@Override
	public String getContentText() {
		// Fills the ui_reading_sharetext format with the star string first and the reading text
		// second.
		return String.format(getString(R.string.ui_reading_sharetext), genStarString(), readingText.getText());
	}
}
