package com.github.galraria.libproject.util;

import java.math.BigInteger;
import java.security.SecureRandom;

public class StringUtils {

  /**
   * Returns a string version of a number with pseudo random numbers
   */
  public static String getRandomString(int radix) {
    SecureRandom random = new SecureRandom();
    // 130 random bits give up to 26 characters in radix 32, and fewer when leading digits are
    // zero.
    return new BigInteger(130, random).toString(radix);
  }
}
