/*
 * Turns 130 SecureRandom bits into a string in the given radix; with radix 32, the result has at
 * most 26 digits.
 */
package co.velvevo.ztrader.util;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RandomIdGenerator {
	public static String generateRandomString (final int radix){
		return new BigInteger (130, new SecureRandom ()).toString (radix);
	}
}
