package co.velvevo.ztrader.util;

import co.velvevo.ztrader.keep.UserData;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * {@link TypeToken} subclass for a map of {@link UserData} objects keyed by integer.
 *
 */
final class UserDataMapTypeToken extends TypeToken<Map<Integer, UserData>> {};
