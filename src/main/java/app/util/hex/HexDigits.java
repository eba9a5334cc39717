/*
 * Converts single characters to hex digit values through a table filled at class load, rejecting
 * anything else.
 */
package app.util.hex;

import android.support.v4.media.e_2;

import java.util.Arrays;

public abstract class HexDigits {

	/**
	 * Sized 103 so that index 'f' (102), the highest hex character, is the last slot.
	 */
	public static final int[] hexValues = new int[103]; // -1 marks characters that are not hex digits

	static {
		Arrays.fill(hexValues, -1);

		hexValues['0'] = 0;
		hexValues['1'] = 1;
		hexValues['2'] = 2;
		hexValues['3'] = 3;
		hexValues['4'] = 4;
		hexValues['5'] = 5;
		hexValues['6'] = 6;
		hexValues['7'] = 7;
		hexValues['8'] = 8;
		hexValues['9'] = 9;

		hexValues['A'] = 10;
		hexValues['B'] = 11;
		hexValues['C'] = 12;
		hexValues['D'] = 13;
		hexValues['E'] = 14;
		hexValues['F'] = 15;

		hexValues['a'] = 10;
		hexValues['b'] = 11;
		hexValues['c'] = 12;
		hexValues['d'] = 13;
		hexValues['e'] = 14;
		hexValues['f'] = 15;
	}

	public static int hexDigitValue(int ch) {
		int retval;
		try {
			// Codes below 0 or above 102 become -1 here, so 'g' and '#' both reach the same
			// exception.
			retval = hexValues[ch];
		} catch (IndexOutOfBoundsException oob) {
			retval = -1;
		}
		
		if(retval == -1)
			throw new IllegalArgumentException(e_2.i(ch, "Invalid hex digit "));

		return retval;
	}
}
