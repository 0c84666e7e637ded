/*
 * Stand-in for the network library's RetrofitHelper, which no registry serves: builds the app's
 * Retrofit services on Retrofit 2 + OkHttp + RxJava 1, with the app's own GsonConverterFactory,
 * and sends the current token as the header "token". Written from the app's callers only.
 */
package com.net.retrofit.rx.client;

import com.common.network.json.converter.GsonConverterFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit帮助类
 * <p>
 * The base URL is the system property {@code treasure.base.url} (ending with "/"), by default
 * {@code http://127.0.0.1:8090/}, read when a service is created.
 */
public class RetrofitHelper {

    public static final String BASE_URL_PROPERTY = "treasure.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";
    public static final String TOKEN_HEADER = "token";

    private static volatile String token;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Reads the token at request time, so a later setToken applies to services
                    // created before it.
                    String current = token;
                    Request request = chain.request();
                    if (current != null && current.length() > 0) {
                        request = request.newBuilder().header(TOKEN_HEADER, current).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    /**
     * 设置请求头中的token，null或空字符串时不发送
     */
    public static void setToken(String token) {
        RetrofitHelper.token = token;
    }

    /**
     * 创建接口服务
     */
    public static <T> T create(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
