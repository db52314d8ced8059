/*
 * Builds the Retrofit instance used for the server calls, aimed at a base URL that a system
 * property can replace. Every response passes through an interceptor that buffers its whole body
 * as text and returns the response unchanged, so Gson can still parse it.
 */
package com.jaltenor.statussong.Data;

import com.google.gson.Gson;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.nio.charset.Charset;

public class APIClient {

    /** The server's base URL; the system property "statussong.baseUrl" points it elsewhere. */
    public static String baseUrl() {
        // Retrofit rejects a base URL without a trailing "/", so an override set through the
        // property must end with one.
        return System.getProperty("statussong.baseUrl", "http://203.0.113.10:1452/");
    }

    public static Retrofit getClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();


                Response response = chain.proceed(original);
                // The returned text is discarded; the call only pulls the body into memory.
                getResponseString(response);


                return response;
            }
        };
        httpClient.addInterceptor(interceptor);


        OkHttpClient client = httpClient.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        retrofitBuilder.client(client);
        return retrofitBuilder.build();
    }

    public static String getResponseString(Response response) {
        String bodyString = " ";
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            // Long.MAX_VALUE asks the source to buffer the entire body; a read failure is only
            // printed, and whatever was buffered is used.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset UTF8 = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        Charset charset = UTF8;
        // A content type of "application/json; charset=ISO-8859-1" decodes as ISO-8859-1; one
        // without a charset, or no content type at all, decodes as UTF-8.
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        if (charset != null) {
            // Reading a clone leaves the original buffer full, so the body can still be consumed
            // after this method returns.
            bodyString = buffer.clone().readString(charset);
        }
        return bodyString;
    }

}
