/*
 * Gson type token for Map<String, List<Trigger>>, letting getTriggers parse the stored trigger map
 * with its generic type.
 */
package co.velvevo.ztrader.util;

import co.velvevo.ztrader.keep.Trigger;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

final class TriggerMapType extends TypeToken<Map<String, List<Trigger>>> { }
