/*
 * Reads a response body's character stream into a value of the target type with the adapter chosen
 * by the factory. Input that the adapter rejects with JsonParseException gives null instead of an
 * exception, so callers must handle a null result.
 */
package com.common.network.json.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return adapter.read(jsonReader);
        }
        //返回不是标准json格式而导致解析异常时，不中断执行，返回null
        catch (JsonParseException e){
            return null;
        }
        finally {
            // Runs whether reading succeeds, returns null or throws IOException, so the body and
            // its connection are always released.
            value.close();
        }
    }
}
