/*
 * Keeps one shared current animal sign as an index into the enum's values. The sign can be set by
 * enum or by case-insensitive name, and stepped forwards or backwards in a cycle.
 */
package com.dalmevia.games.choroscope;

public class Zodiac {
	// enum for each character
	public enum AnimalSign {
		Rat, Ox, Tiger, Rabbit, Dragon, Snake, Horse, Sheep, Monkey, Rooster, Dog, Pig
	};

	// array to ease enumeration
	private static final AnimalSign[] signs = AnimalSign.values();

	// singleton
	public static final Zodiac instance = new Zodiac();

	// current animal sign index
	private int currentSignId = 0;

	// hide constructor
	protected Zodiac() {
	}

	public AnimalSign getCurrentSign() {
		return signs[currentSignId];
	}

	public AnimalSign setCurrentSign(AnimalSign currentSign) {
		currentSignId = currentSign.ordinal();
		return currentSign;
	}

	/**
	 * When no name matches, returns null and leaves the current sign unchanged.
	 */
	public AnimalSign setCurrentSign(String sign) {
		for (AnimalSign s : signs) {
			if (s.name().equalsIgnoreCase(sign)) {
				return setCurrentSign(s);
			}
		}

		return null;
	}

	public AnimalSign nextSign() {
		currentSignId++;
		// Wraps forward, so Pig is followed by Rat.
		if (currentSignId >= signs.length) {
			currentSignId = 0;
		}
		return signs[currentSignId];
	}

	public AnimalSign prevSign() {
		currentSignId--;
		// Wraps backward, so Rat is preceded by Pig.
		if (currentSignId < 0) {
			currentSignId = signs.length - 1;
		}
		return signs[currentSignId];
	}
}
