/*
 * Translates parameter bundles between the device form and the app-side DTO form, keyed by
 * protocol field names. normalizeParams reads device values, which are mostly bytes, checks each
 * recognized key against its allowed values, widens the value to an int or boolean, and records a
 * CONVERT_RESULT flag. toDeviceBundle maps the other way, narrowing enumerated values back to
 * bytes and leaving out any value outside its range. Both methods fill a new Bundle, only read
 * their input, and drop keys they do not recognize.
 */
package com.draratro.songpal.linkservice.util;

import android.os.Bundle;
import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;

/**
 * A converter class from device bundle to dto bundle
 * 
 */
public class BundleConverter {

	/**
	 * Normalize bundle values from device format
	 * 
	 * @param deviceBundle
	 *            device Bundle
	 * @return bundle with converted values
	 */
	public static Bundle normalizeParams(Bundle deviceBundle) {
		// The output starts empty, and only recognized keys with accepted values are copied in.
		Bundle dtoParams = new Bundle();

		// Stays true until the first rejected value; callers learn of the failure through
		// CONVERT_RESULT, not an exception.
		boolean convertResult = true;

		for (String key : deviceBundle.keySet()) {
			// After a failure the loop stops at the next key, so the result keeps whatever keys
			// were converted before it. Which keys those are depends on keySet iteration order,
			// which Bundle does not guarantee.
			if (!convertResult) {
				break;
			}
			// ver.
			if (ProtocolField.PROTOCOL_VER.getName().equals(key)) {
				byte value = deviceBundle.getByte(key);
				// Only protocol version 1 is accepted; a device byte of 2 sets the flag false and
				// the key is left out.
				if (1 == value) {
					dtoParams.putInt(key, 1);
				} else {
					convertResult = false;
				}
			} else if (ProtocolField.PRODUCT_CODE.getName().equals(key)) {
				// Each enumerated field below reads a byte, accepts a fixed set of codes and
				// copies the code unchanged as an int. The product code accepts 0 to 3, so a byte
				// of 4 fails.
				byte value = deviceBundle.getByte(key);
				if (value == 0) {
					dtoParams.putInt(key, 0);
				} else if (1 == value) {
					dtoParams.putInt(key, 1);
				} else if (2 == value) {
					dtoParams.putInt(key, 2);
				} else if (3 == value) {
					dtoParams.putInt(key, 3);
				} else {
					convertResult = false;
				}

			} else if (ProtocolField.VECTOR.getName().equals(key)) {
				byte value = deviceBundle.getByte(key);
				if (value == 0) {
					dtoParams.putInt(key, 0);
				} else if (1 == value) {
					dtoParams.putInt(key, 1);
				} else {
					convertResult = false;
				}
			} else if (ProtocolField.LIGHT_STATUS.getName().equals(key)) {
				byte value = deviceBundle.getByte(key);
				if (value == 0) {
					dtoParams.putInt(key, 0);
				} else if (1 == value) {
					dtoParams.putInt(key, 1);
				} else if (2 == value) {
					dtoParams.putInt(key, 2);
				} else {
					convertResult = false;
				}
			} else if (ProtocolField.COLOR_MODE.getName().equals(key)) {
				byte value = deviceBundle.getByte(key);
				if (value == 0) {
					dtoParams.putInt(key, 0);
				} else if (1 == value) {
					dtoParams.putInt(key, 1);
				} else if (2 == value) {
					dtoParams.putInt(key, 2);
				} else if (3 == value) {
					dtoParams.putInt(key, 3);
				} else if (4 == value) {
					dtoParams.putInt(key, 4);
				} else if (5 == value) {
					dtoParams.putInt(key, 5);
				} else {
					convertResult = false;
				}
			} else if (ProtocolField.CUSTOM_MODE.getName().equals(key)) {
				byte value = deviceBundle.getByte(key);
				if (value == 0) {
					dtoParams.putInt(key, 0);
				} else if (1 == value) {
					dtoParams.putInt(key, 1);
				} else if (2 == value) {
					dtoParams.putInt(key, 2);
				} else {
					convertResult = false;
				}
			} else if (ProtocolField.CUSTOM_RHYTHM.getName().equals(key)) {
				byte value = deviceBundle.getByte(key);
				if (value == 0) {
					dtoParams.putInt(key, 0);
				} else if (1 == value) {
					dtoParams.putInt(key, 1);
				} else if (2 == value) {
					dtoParams.putInt(key, 2);
				} else {
					convertResult = false;
				}
			} else if (ProtocolField.COLOR.getName().equals(key)
					|| ProtocolField.FLASHING_COLOR.getName().equals(key)
					|| ProtocolField.CUSTOM_START_COLOR.getName().equals(key)
					|| ProtocolField.CUSTOM_END_COLOR.getName().equals(key)) {
				// Colour fields are read as ints, not bytes, and must lie in 0 to 0xC0 (192)
				// inclusive, so 193 fails.
				int value = deviceBundle.getInt(key);

				if (value < 0 || value > 0xC0) {
					convertResult = false;
				} else {
					dtoParams.putInt(key, value);
				}

			} else if (ProtocolField.CUSTOM_TIME.getName().equals(key)) {
				int value = deviceBundle.getInt(key);

				// The custom time accepts 0 to 10 inclusive.
				if (value < 0 || value > 10) {
					convertResult = false;
				} else {
					dtoParams.putInt(key, value);
				}

			} else if (ProtocolField.FLASHING.getName().equals(key)) {
				int value = deviceBundle.getInt(key);

				// Both branches copy the value as it is, so the accepted range is 0 to 255; 256 or
				// any negative value fails.
				if (value == 0) {
					dtoParams.putInt(key, 0);
				} else if (1 <= value && value <= 255) {
					dtoParams.putInt(key, value);
				} else {
					convertResult = false;
				}

			} else if (ProtocolField.SLEEP_TIMER_SET_STATUS.getName().equals(
					key)) {
				byte value = deviceBundle.getByte(key);

				// The status byte becomes a boolean: 1 gives true, 0 gives false, and any other
				// value such as 2 fails.
				if (1 == value) {
					dtoParams.putBoolean(key, true);
				} else if (value == 0) {
					dtoParams.putBoolean(key, false);
				} else {
					convertResult = false;
				}

			} else if (ProtocolField.DURATION.getName().equals(key)) {
				int value = deviceBundle.getInt(key);

				// The duration must fit an unsigned 16-bit range, 0 to 65535.
				if (value < 0 || value > 65535) {
					convertResult = false;
				} else {
					dtoParams.putInt(key, value);
				}

			} else if (ProtocolField.SLEEP_TIMER_SET_MINUTE.getName().equals(
					key)) {
				int value = deviceBundle.getInt(key);

				// Unlike the other counters, zero is rejected here; the range is 1 to 1439, one
				// less than the minutes in a day.
				if (1 <= value && value <= 1439) {
					dtoParams.putInt(key, value);
				} else {
					convertResult = false;
				}

			} else if (ProtocolField.WHITE.getName().equals(key)) {
				int value = deviceBundle.getInt(key);

				// White level accepts 0 to 32 inclusive.
				if (value < 0 || value > 32) {
					convertResult = false;
				} else {
					dtoParams.putInt(key, value);
				}
			} else if (ProtocolField.VOLUME.getName().equals(key)) {
				int value = deviceBundle.getInt(key);

				// Volume accepts 0 to 17 inclusive.
				if (value < 0 || value > 17) {
					convertResult = false;
				} else {
					dtoParams.putInt(key, value);
				}
			} else if (ProtocolField.PRODUCT_NAME.getName().equals(key)
					|| ProtocolField.SET_VER.getName().equals(key)
					|| ProtocolField.SET_IDENTIFER.getName().equals(key)) {
				// add string values
				dtoParams.putString(key, deviceBundle.getString(key));
			} else if (ProtocolField.FW_VER_CODE_RELEASE.getName().equals(key)
					|| ProtocolField.FW_VER_CODE_MAJOR.getName().equals(key)
					|| ProtocolField.FW_VER_CODE_MINOR.getName().equals(key)) {
				// byte values -> integer values
				dtoParams.putInt(key, deviceBundle.getByte(key));
			}
		}

		// The flag shares the bundle with the data, so no protocol field may use the name
		// CONVERT_RESULT. For an empty input it is still written, as true.
		dtoParams.putBoolean("CONVERT_RESULT", convertResult);
		return dtoParams;
	}

	/**
	 * Convert bundle to device format from dto format
	 * 
	 * @param dtoBundle
	 *            dto Bundle
	 * @return bundle with converted values
	 */
	public static Bundle toDeviceBundle(Bundle dtoBundle) {
		// This direction has no result flag, so a value that fails its check is simply absent from
		// the output.
		Bundle deviceParams = new Bundle();

		for (String key : dtoBundle.keySet()) {
			if (ProtocolField.PROTOCOL_VER.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				// Any protocol version other than 1 is left out.
				if (1 == value) {
					deviceParams.putByte(key, (byte) 1);
				}
			} else if (ProtocolField.PRODUCT_CODE.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value == 0) {
					deviceParams.putByte(key, (byte) 0);
				} else if (1 == value) {
					deviceParams.putByte(key, (byte) 1);
				} else if (2 == value) {
					deviceParams.putByte(key, (byte) 2);
				} else if (3 == value) {
					deviceParams.putByte(key, (byte) 3);
				}
			} else if (ProtocolField.VECTOR.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value == 0) {
					deviceParams.putByte(key, (byte) 0);
				} else if (1 == value) {
					deviceParams.putByte(key, (byte) 1);
				}
			} else if (ProtocolField.LIGHT_STATUS.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value == 0) {
					deviceParams.putByte(key, (byte) 0);
				} else if (1 == value) {
					deviceParams.putByte(key, (byte) 1);
				} else if (2 == value) {
					deviceParams.putByte(key, (byte) 2);
				}
			} else if (ProtocolField.COLOR_MODE.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value == 0) {
					deviceParams.putByte(key, (byte) 0);
				} else if (1 == value) {
					deviceParams.putByte(key, (byte) 1);
				} else if (2 == value) {
					deviceParams.putByte(key, (byte) 2);
				} else if (3 == value) {
					deviceParams.putByte(key, (byte) 3);
				} else if (4 == value) {
					deviceParams.putByte(key, (byte) 4);
				} else if (5 == value) {
					deviceParams.putByte(key, (byte) 5);
				}
			} else if (ProtocolField.COLOR.getName().equals(key)
					|| ProtocolField.FLASHING_COLOR.getName().equals(key)
					|| ProtocolField.CUSTOM_START_COLOR.getName().equals(key)
					|| ProtocolField.CUSTOM_END_COLOR.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				// Uses the same 0 to 0xC0 range as normalizeParams, and the value stays an int.
				if (value < 0 || value > 0xC0) {
					// Do nothing
				} else {
					deviceParams.putInt(key, value);
				}
			} else if (ProtocolField.CUSTOM_MODE.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value == 0) {
					deviceParams.putByte(key, (byte) 0);
				} else if (1 == value) {
					deviceParams.putByte(key, (byte) 1);
				} else if (2 == value) {
					deviceParams.putByte(key, (byte) 2);
				}
			} else if (ProtocolField.CUSTOM_RHYTHM.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value == 0) {
					deviceParams.putByte(key, (byte) 0);
				} else if (1 == value) {
					deviceParams.putByte(key, (byte) 1);
				} else if (2 == value) {
					deviceParams.putByte(key, (byte) 2);
				}
			} else if (ProtocolField.CUSTOM_TIME.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value < 0 || value > 10) {
					// Do nothing
				} else {
					deviceParams.putInt(key, value);
				}

			} else if (ProtocolField.FLASHING.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value == 0) {
					deviceParams.putInt(key, 0);
				} else if (1 <= value && value <= 255) {
					deviceParams.putInt(key, value);
				}
			} else if (ProtocolField.SLEEP_TIMER_SET_STATUS.getName().equals(
					key)) {
				// Stores true as byte 1 and false as byte 0, reversing the mapping in
				// normalizeParams.
				boolean value = dtoBundle.getBoolean(key);

				if (value) {
					deviceParams.putByte(key, (byte) 1);
				} else {
					deviceParams.putByte(key, (byte) 0);
				}

			} else if (ProtocolField.DURATION.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value < 0 || value > 65535) {
					// Do nothing
				} else {
					deviceParams.putInt(key, value);
				}
			} else if (ProtocolField.SLEEP_TIMER_SET_MINUTE.getName().equals(
					key)) {
				int value = dtoBundle.getInt(key);

				// The same 1 to 1439 range applies, so 0 is left out.
				if (1 <= value && value <= 1439) {
					deviceParams.putInt(key, value);
				}

			} else if (ProtocolField.WHITE.getName().equals(key)) {
				int value = dtoBundle.getInt(key);

				if (value < 0 || value > 32) {
					// Do nothing
				} else {
					deviceParams.putInt(key, value);
				}
			} else if (ProtocolField.VOLUME.getName().equals(key)) {
				int value = dtoBundle.getInt(key);
				if (value < 0 || value > 17) {
					// Do nothing
				} else {
					deviceParams.putInt(key, value);
				}
			} else if (ProtocolField.PRODUCT_NAME.getName().equals(key)
					|| ProtocolField.SET_VER.getName().equals(key)
					|| ProtocolField.SET_IDENTIFER.getName().equals(key)) {
				String value = dtoBundle.getString(key);
				deviceParams.putString(key, value);
			} else if (ProtocolField.FW_VER_CODE_RELEASE.getName().equals(key)
					|| ProtocolField.FW_VER_CODE_MAJOR.getName().equals(key)
					|| ProtocolField.FW_VER_CODE_MINOR.getName().equals(key)) {
				// Only the low 8 bits are kept, so an int of 258 is sent as byte 2.
				byte b = ByteUtils.toByte(dtoBundle.getInt(key));
				deviceParams.putByte(key, b);
			} else if (ProtocolField.MUSIC_LIST_ID.getName().equals(key)) {
				// The music list id is handled only in this direction; normalizeParams drops this
				// key.
				Long v = dtoBundle.getLong(key);
				deviceParams.putLong(key, v);
			}
		}
		return deviceParams;
	}
}
