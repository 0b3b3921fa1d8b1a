/*
 * Builds a JPEG file name from any text through one lazily made shared instance.
 */
package com.lin.activity;

/**
 * Turns a date string into a picture file name: every character other than a letter or a digit
 * becomes '_', so the same text gives the same name.
 */
public final class FileNameGenerator {
	private static FileNameGenerator instance;

	public static FileNameGenerator getInstance() {
		if (instance == null) {
			instance = new FileNameGenerator();
		}
		return instance;
	}

	public String generate(String text) {
		// Each non-alphanumeric character becomes one underscore, so "a b-c" gives "a_b_c.jpg";
		// two texts that differ only in such characters give the same name.
		return text.replaceAll("[^A-Za-z0-9]", "_") + ".jpg";
	}
}
