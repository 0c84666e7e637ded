package com.common.network.json.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * 时间反序列化统一处理
 */

public class DateDeserializer implements JsonDeserializer {

    /**
     * Reads Date values from JSON strings or epoch-millisecond numbers. Only reading is
     * customized; Date values are still written by Gson's default handling.
     */
    private final DateFormat usFormat, defaultFormat;

    public DateDeserializer() {
        usFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
        defaultFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseDate(json, typeOfT, context);
    }

    /**
     * Strings are tried in the device locale's medium date-time form first, then the US form, then
     * ISO 8601, and the first that parses wins. A number is taken as epoch milliseconds, so 0
     * gives 1970-01-01T00:00:00Z. Synchronized because the two DateFormats are not thread-safe
     * and one Gson serves every network thread.
     */
    public synchronized java.util.Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()){
            JsonPrimitive asJsonPrimitive = json.getAsJsonPrimitive();
            if (asJsonPrimitive.isString()){
                String date = asJsonPrimitive.getAsString();
                try {
                    return defaultFormat.parse(date);
                } catch (ParseException ignored) {
                }
                try {
                    return usFormat.parse(date);
                } catch (ParseException ignored) {
                }
                try {
                    return ISO8601Utils.parse(date, new ParsePosition(0));
                } catch (ParseException e) {
                    // Reached only when all three formats fail. The raw string becomes the
                    // exception message.
                    throw new JsonSyntaxException(date, e);
                }
            }

            if (asJsonPrimitive.isNumber()){
                return new java.util.Date(asJsonPrimitive.getAsLong());
            }
        }
        // Objects, arrays, booleans and JSON null all yield null rather than an error.
        return null;
    }
}
