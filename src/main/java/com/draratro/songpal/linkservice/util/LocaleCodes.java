/*
 * Maps a Locale to a one-byte language code, where 0 stands for English and is also returned for
 * any locale that no branch matches.
 */
package com.draratro.songpal.linkservice.util;

import java.util.Locale;

/**
 * A class for Locale code converter
 * 
 */
public class LocaleCodes {

	/**
	 * Exchange locale to language code
	 * 
	 * @param locale
	 *            locale
	 * @return language code (0–11)
	 */
	public static byte toLanguageCode(Locale locale) {
		int locale_value = 0; // 0）default: English
		// The checks run in order and the first match wins. Most compare the whole
		// language-and-country locale, so a bare "ja" or "fr_BE" falls through to 0.
		if (Locale.JAPAN.equals(locale)) {
			locale_value = 7;
		} else if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
			locale_value = 9;
		} else if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
			locale_value = 8;
		} else if (Locale.US.equals(locale) || Locale.UK.equals(locale)
				|| "en_IN".equals(locale.toString())) {
			locale_value = 0;
		} else if (Locale.CANADA_FRENCH.equals(locale)) {
			locale_value = 1; // 1）French
		} else if (Locale.FRANCE.equals(locale)) {
			locale_value = 1;
		} else if (Locale.GERMAN.getLanguage().equals(locale.getLanguage())) {
			locale_value = 2; // 2）German
		} else if (Locale.ITALIAN.getLanguage().equals(locale.getLanguage())) {
			locale_value = 4; // 4）Italian
		} else if ("es_ES".equals(locale.toString())) {
			locale_value = 3; // 3）Spanish
		} else if ("es_US".equals(locale.toString())) {
			locale_value = 3;
		} else if ("ru_RU".equals(locale.toString())) {
			locale_value = 6; // 6）Russian
		} else if (Locale.KOREA.equals(locale)) {
			locale_value = 11; // 11）Korean
		} else if ("tr_TR".equals(locale.toString())) {
			locale_value = 5; // 5）Turkish
		} else if ("th_TH".equals(locale.toString())) {
			locale_value = 10;
		}

		return (byte) locale_value;
	}
}
