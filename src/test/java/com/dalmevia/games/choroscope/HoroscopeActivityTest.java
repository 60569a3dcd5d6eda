/*
 * Robolectric tests that run HoroscopeActivity, with its embedded reading, against the JDK's file
 * server serving JSON readings from a fresh temporary folder. Each test writes its readings with
 * putReading and starts the screen with Host.startMain. It then acts through click or clickMenu,
 * which wait for background loads through Host.settle, and checks views found through view.
 * Zodiac.instance is shared, static state, so every test starts from Rat.
 */
package com.dalmevia.games.choroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.admob.android.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.SimpleFileServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeActivityTest {

	/**
	 * Root folder whose layout mirrors the URL path the app requests.
	 */
	private Path readings;
	private HttpServer server;

	// the JDK's file server stands in for the content server
	@Before
	public void serveReadings() throws Exception {
		readings = Files.createTempDirectory("readings");
		// Port 0 lets the system pick a free port, and the server listens on loopback only.
		server = SimpleFileServer.createFileServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0),
				readings, SimpleFileServer.OutputLevel.NONE);
		server.start();
		// Must be set before startMain, because the reading loads while the activity starts.
		System.setProperty("choroscope.server",
				"http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
		// Without this reset, a sign left over from an earlier test would change which file is
		// requested.
		Zodiac.instance.setCurrentSign(Zodiac.AnimalSign.Rat);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	// the reading of the sign for today and the given days after
	private void putReading(String sign, int days, int rating, String text) throws Exception {
		// Writes en/<yyyy-MM-dd>/<sign>.json, so these tests rely on the app requesting locale
		// "en"; days -1 writes into yesterday's folder.
		Path file = readings.resolve("en/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(days).getTime())
				+ "/" + sign + ".json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "{\"rating\": " + rating + ", \"reading\": \"" + text + "\"}");
	}

	private static Calendar day(int days) {
		// Takes the current time in the default time zone; putReading and dateLabel both use it,
		// so their days agree.
		Calendar day = new GregorianCalendar();
		day.add(Calendar.DATE, days);
		return day;
	}

	// the date as the reading shows it
	private static String dateLabel(int days) {
		// The app's date label is expected to use the FULL style in the default locale.
		return DateFormat.getDateInstance(DateFormat.FULL).format(day(days).getTime());
	}

	// the embedded reading's views are found through its own activity
	private static View view(HoroscopeActivity main, int id) {
		View v = main.findViewById(id);
		// Falls back to the child activity when the main window's lookup returns null.
		return v != null ? v : main.getLocalActivityManager().getCurrentActivity().findViewById(id);
	}

	private static String text(HoroscopeActivity main, int id) {
		return ((TextView) view(main, id)).getText().toString();
	}

	private static void click(HoroscopeActivity main, int id) throws Exception {
		view(main, id).performClick();
		// The click starts a background load, and settle waits for it and its UI updates.
		Host.settle();
	}

	private static void clickMenu(HoroscopeActivity main, int title) throws Exception {
		// Items are found by title because the activity's item ids are private; a title that
		// matches nothing selects nothing.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(main.getString(title))) {
				main.onOptionsItemSelected(menu.getItem(i));
			}
		}
		Host.settle();
	}

	@Test
	public void embedsTheReadingOfTheCurrentSignForToday() throws Exception {
		putReading("rat", 0, 4, "A good day for the Rat.");
		HoroscopeActivity main = Host.startMain(null);

		ReadingActivity reading = (ReadingActivity) main.getLocalActivityManager().getCurrentActivity();
		// The reading's decor view must be the first child of the content frame.
		assertSame(reading.getWindow().getDecorView(), ((ViewGroup) main.findViewById(android.R.id.tabcontent)).getChildAt(0));
		assertEquals("Rat", text(main, R.id.currSignLabel));
		assertEquals(dateLabel(0), text(main, R.id.currDateLabel));
		assertEquals(4f, ((RatingBar) view(main, R.id.DailyRating)).getRating(), 0f);
		assertEquals("A good day for the Rat.", text(main, R.id.DailyReadingText));
		assertEquals(View.VISIBLE, view(main, R.id.DailyReadingText).getVisibility());
		// A loaded reading hides the progress view and shows the text.
		assertEquals(View.GONE, view(main, R.id.DailyReadingProgress).getVisibility());
		// the ad view leaves the reading its room
		assertTrue(main.findViewById(android.R.id.tabcontent).getHeight() > 0);
	}

	@Test
	public void noReadingShowsTheServerError() throws Exception {
		// No file is written, so the server answers 404 and the app shows the ui_server500 toast.
		HoroscopeActivity main = Host.startMain(null);

		assertEquals(main.getString(R.string.ui_server500), ShadowToast.getTextOfLatestToast());
		// The rating and text become invisible rather than gone, so they keep their room in the
		// layout.
		assertEquals(View.INVISIBLE, view(main, R.id.DailyRating).getVisibility());
		assertEquals(View.INVISIBLE, view(main, R.id.DailyReadingText).getVisibility());
		assertEquals(View.GONE, view(main, R.id.DailyReadingProgress).getVisibility());
	}

	@Test
	public void nextSignFromPigShowsTheRat() throws Exception {
		putReading("pig", 0, 2, "The Pig rests.");
		putReading("rat", 0, 3, "The Rat runs.");
		// Set before start, because onResume shows the current sign.
		Zodiac.instance.setCurrentSign(Zodiac.AnimalSign.Pig);
		HoroscopeActivity main = Host.startMain(null);
		assertEquals("The Pig rests.", text(main, R.id.DailyReadingText));

		// Next wraps Pig around to Rat.
		click(main, R.id.nextSignButton);
		assertEquals(Zodiac.AnimalSign.Rat, Zodiac.instance.getCurrentSign());
		assertEquals("Rat", text(main, R.id.currSignLabel));
		ImageView image = (ImageView) view(main, R.id.currSignImage);
		// The drawable's source resource id shows which image was set.
		assertEquals(R.drawable.s_rat, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("The Rat runs.", text(main, R.id.DailyReadingText));
	}

	@Test
	public void datesMoveAndNextIsEnabledWhenTheNextDayHasAReading() throws Exception {
		putReading("rat", 0, 5, "Today.");
		putReading("rat", -1, 1, "Yesterday.");
		HoroscopeActivity main = Host.startMain(null);
		View next = view(main, R.id.nextDateButton);
		// On today, next is disabled because tomorrow has no reading.
		assertFalse(next.isEnabled());

		click(main, R.id.prevDateButton);
		assertEquals(dateLabel(-1), text(main, R.id.currDateLabel));
		assertEquals("Yesterday.", text(main, R.id.DailyReadingText));
		// Today has a reading, so next becomes enabled once yesterday is shown.
		assertTrue(next.isEnabled());

		click(main, R.id.nextDateButton);
		assertEquals("Today.", text(main, R.id.DailyReadingText));
		assertFalse(next.isEnabled());
	}

	@Test
	public void nextDateEndsDisabledWithoutTheNextDaysReading() throws Exception {
		putReading("rat", -1, 1, "Yesterday.");
		HoroscopeActivity main = Host.startMain(null);
		View next = view(main, R.id.nextDateButton);

		// No settle here, so the state before the server answers can be checked.
		view(main, R.id.prevDateButton).performClick();
		// enabled up to yesterday until the server answers
		assertTrue(next.isEnabled());
		Host.settle();
		assertEquals("Yesterday.", text(main, R.id.DailyReadingText));
		// Only after the answer, which finds no file for today, is next disabled.
		assertFalse(next.isEnabled());
	}

	@Test
	public void todayBringsBackTodaysReading() throws Exception {
		putReading("rat", 0, 5, "Today.");
		putReading("rat", -1, 1, "Yesterday.");
		HoroscopeActivity main = Host.startMain(null);
		click(main, R.id.prevDateButton);
		assertEquals("Yesterday.", text(main, R.id.DailyReadingText));

		// The Today item calls gotoToday on the embedded reading.
		clickMenu(main, R.string.ui_today);
		assertEquals(dateLabel(0), text(main, R.id.currDateLabel));
		assertEquals("Today.", text(main, R.id.DailyReadingText));
	}

	@Test
	public void shareSendsTheDateStarsAndReading() throws Exception {
		putReading("rat", 0, 4, "Today.");
		HoroscopeActivity main = Host.startMain(null);

		clickMenu(main, R.string.ui_share);
		// The chooser intent carries the send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(main.getString(R.string.ui_share_via), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(text(main, R.id.currDateLabel), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the rating line, then a newline, then the reading.
		assertEquals("\u2605\u2605\u2605\u2605\u2606\nToday.", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adsAskNothingWhileLoadingThenTakeTheReading() throws Exception {
		putReading("rat", 0, 3, "The Rat runs.");
		putReading("ox", 0, 3, "The Ox pulls.");
		HoroscopeActivity main = Host.startMain(null);
		AdView ad = (AdView) view(main, R.id.ad);
		assertEquals("The Rat runs.", ad.getKeywords());
		assertTrue(ad.getRequestInterval() > 0);

		// Skipping settle catches the ad interval at 0 while the Ox reading loads.
		view(main, R.id.nextSignButton).performClick();
		assertEquals(0, ad.getRequestInterval());
		Host.settle();
		// Once loaded, the reading's text becomes the ad keywords and requests resume.
		assertEquals("The Ox pulls.", ad.getKeywords());
		assertTrue(ad.getRequestInterval() > 0);
	}
}
