/*
 * Deliberately throws a NullPointerException by calling toString on a null reference.
 */
package com.github.galraria.libproject.util;

public class CrashUtils {
  /**
   * Crash the application
   */
  @Deprecated
  public static void crash() {
    Object o = null;
    o.toString();
  }
}
