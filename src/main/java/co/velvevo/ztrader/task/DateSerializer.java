/*
 * Gson serializer that writes a Date as a JSON number of epoch milliseconds; ChartExporter
 * registers it for its JSON candle export. serialize only delegates to serializeDate, and a null
 * date yields a null element instead of a primitive.
 */
package co.velvevo.ztrader.task;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

class DateSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        return serializeDate(date, type, jsonSerializationContext);
    }

    public JsonElement serializeDate(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        return date == null ? null : new JsonPrimitive(date.getTime());
    }
}
