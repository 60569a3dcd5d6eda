/*
 * A plain JUnit test with no Android involved. A new Zodiac starts at Rat, and lookup by name
 * ignores case. An unknown name gives null and leaves the current sign unchanged. Stepping wraps
 * between Pig and Rat in both directions.
 */
package com.dalmevia.games.choroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmevia.games.choroscope.Zodiac.AnimalSign;

import org.junit.Test;

public class ZodiacTest {

	@Test
	public void setsSignsAndWrapsAtBothEnds() {
		Zodiac zodiac = new Zodiac();
		assertEquals(AnimalSign.Rat, zodiac.getCurrentSign());

		assertEquals(AnimalSign.Dragon, zodiac.setCurrentSign("dRAGON"));
		assertNull(zodiac.setCurrentSign("Cat"));
		assertEquals(AnimalSign.Dragon, zodiac.getCurrentSign());

		zodiac.setCurrentSign(AnimalSign.Pig);
		assertEquals(AnimalSign.Rat, zodiac.nextSign());
		assertEquals(AnimalSign.Pig, zodiac.prevSign());
		assertEquals(AnimalSign.Dog, zodiac.prevSign());
		assertEquals(AnimalSign.Dog, zodiac.getCurrentSign());
	}
}
