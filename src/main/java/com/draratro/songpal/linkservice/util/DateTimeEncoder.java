package com.draratro.songpal.linkservice.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * A encoder class for date time
 * 
 */
public class DateTimeEncoder {

	/**
	 * Encode date time to a byte array
	 * 
	 * @param timeZone
	 *            timezone of date time
	 * @return the encoded byte array
	 */
	public static byte[] encodeDateTime(TimeZone timeZone) {
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

		// The date and time fields are always taken in UTC. timeZone only supplies the offset
		// bytes.
		Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int year = utcCalendar.get(Calendar.YEAR);
		int month = utcCalendar.get(Calendar.MONTH) + 1;
		int day = utcCalendar.get(Calendar.DAY_OF_MONTH);
		int hourOfDay = utcCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = utcCalendar.get(Calendar.MINUTE);
		int second = utcCalendar.get(Calendar.SECOND);

		// The raw offset excludes daylight saving time.
		int rawOffset = timeZone.getRawOffset();
		// sign flag of the offset: 0 for positive or zero, 1 for negative
		int offsetSign = 0;
		if (rawOffset >= 0) {
			offsetSign = 0;
		} else {
			offsetSign = 1;
			rawOffset = -rawOffset;
		}

		int offsetHours = (int) TimeUnit.MILLISECONDS.toHours(rawOffset);
		// For an offset of -5:30, the flag is 1, hours is 5 and minutes is 30.
		int offsetMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(rawOffset) % 60;

		// The year is split into two BCD bytes, so 2024 is written as 0x20 0x24.
		int high = year / 100;
		int low = year % 100;
		dataStream.write(ByteUtils.toBcd(high));
		dataStream.write(ByteUtils.toBcd(low));
		dataStream.write(ByteUtils.toBcd(month));
		dataStream.write(ByteUtils.toBcd(day));
		dataStream.write(ByteUtils.toBcd(hourOfDay));
		dataStream.write(ByteUtils.toBcd(minute));
		dataStream.write(ByteUtils.toBcd(second));

		// This is the sign flag, not a minute count.
		dataStream.write(offsetSign);
		dataStream.write(ByteUtils.toByte(offsetHours));
		dataStream.write(ByteUtils.toByte(offsetMinutes));

		// The layout is always 10 bytes: 7 BCD bytes of the date and time, then the sign flag,
		// offset hours and offset minutes.
		byte[] byteData = dataStream.toByteArray();
		try {
			dataStream.close();
		} catch (IOException e) {
			// Do nothing
		}

		return byteData;
	}
}
