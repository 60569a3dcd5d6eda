/*
 * Fetches one sign's reading for one day over HTTP from a base URL taken from the
 * choroscope.server system property. openReading builds the path from the locale, the date and the
 * sign's lowercased name. getDailyReading then GETs and parses the JSON body, while
 * isReadingExists only sends a HEAD request and checks for 200. Each call opens its own
 * connection, blocks on the network and disconnects in finally.
 */
package com.dalmevia.games.choroscope;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// reads daily readings from the content server:
// <server>/<locale>/<yyyy-MM-dd>/<sign>.json holding {"rating": 4, "reading": "..."}
public class HoroscopeHelper {

	/**
	 * A plain holder whose fields getDailyReading fills in full.
	 */
	public static class DailyReading {
		public Zodiac.AnimalSign sign;
		public String reading;
		public int rating;
	}

	// reading of the sign for the date, null when the server has none
	public static DailyReading getDailyReading(Zodiac.AnimalSign sign, Date date, String locale)
			throws IOException, JSONException {
		HttpURLConnection conn = openReading(sign, date, locale);
		try {
			// Any status other than 200, for example 404 when there is no file for that day, gives
			// null; network failures throw IOException instead.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			StringBuilder body = new StringBuilder();
			// The body is decoded as UTF-8 whatever charset the response declares.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				// readLine drops line endings, so '\n' is added back to keep lines apart.
				body.append(line).append('\n');
			}
			in.close();

			JSONObject json = new JSONObject(body.toString());
			DailyReading r = new DailyReading();
			r.sign = sign;
			// Both keys are required: getInt and getString throw JSONException when a key is
			// missing or has the wrong type.
			r.rating = json.getInt("rating");
			r.reading = json.getString("reading");
			return r;
		} finally {
			// Runs on every path, including the null return and thrown exceptions.
			conn.disconnect();
		}
	}

	public static boolean isReadingExists(Zodiac.AnimalSign sign, Date date, String locale) throws IOException {
		HttpURLConnection conn = openReading(sign, date, locale);
		try {
			// This must precede getResponseCode, because that call opens the connection.
			conn.setRequestMethod("HEAD");
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection openReading(Zodiac.AnimalSign sign, Date date, String locale) throws IOException {
		// The property is read on every call, so it can change between requests; the value must
		// end in '/' because the path is appended directly.
		String server = System.getProperty("choroscope.server", "http://localhost:8080/");
		// Locale.US keeps the digits ASCII, and the date is formatted in the default time zone.
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
		// The Locale.US lowercasing does not depend on the device language, so Dragon with locale
		// "en" requests en/<day>/dragon.json.
		URL url = new URL(server + locale + "/" + day + "/" + sign.name().toLowerCase(Locale.US) + ".json");
		return (HttpURLConnection) url.openConnection();
	}
}
