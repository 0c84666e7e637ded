package com.common.network.json.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 重写Converter.Factory，解决服务器返回错误或为空导致json解析异常
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory createDefault() {
        // Every Date-typed value read through this Gson goes through DateDeserializer.
        return create(new GsonBuilder().registerTypeHierarchyAdapter(Date.class, new DateDeserializer()).create());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * The single Gson shared by every request and response converter this factory creates.
     */
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // A null Gson fails here at construction rather than on the first request.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    //决定返回什么类型的Converter
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                Annotation[] parameterAnnotations,Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter comes from the shared Gson, so any registered type adapters apply to request
        // bodies too.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        // Responses go through GsonResponseBodyConverter, which turns unparsable JSON into null
        // instead of failing the call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
