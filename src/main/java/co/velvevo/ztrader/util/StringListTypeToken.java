package co.velvevo.ztrader.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * {@link TypeToken} subclass for a list of strings
 *
 */
final class StringListTypeToken extends TypeToken<List<String>> {};
