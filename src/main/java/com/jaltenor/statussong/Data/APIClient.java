package com.jaltenor.statussong.Data;

import c.b.e.i_2;

import g.e0;
import g.g0;
import g.j0.g.f_2;
import g.t;
import g.u;
import g.w;
import g.z;

import h.h_2;

import i.y;

import java.io.IOException;
import java.nio.charset.Charset;

public class APIClient {

    public static y getClient() {
        w.b_2 httpClient = new w.b_2();

        t interceptor = new t() {
            @Override
            public e0 intercept(t.a_2 chain) {
                z original = ((f_2) chain).f;


                e0 response = ((f_2) chain).a(original);
                getResponseString(response);


                return response;
            }
        };
        httpClient.e.add(interceptor);


        w client = new w(httpClient);
        y.b_2 retrofitBuilder = new y.b_2();
        retrofitBuilder.a("http://203.0.113.10:1452/");
        retrofitBuilder.d.add(new i.b0.a.a_2(new i_2()));
        retrofitBuilder.b = client;
        return retrofitBuilder.b();
    }

    public static String getResponseString(e0 response) {
        String bodyString = " ";
        g0 responseBody = response.h;
        h_2 source = responseBody.l();
        try {
            source.n(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        h.f_2 buffer = source.b();
        Charset UTF8 = Charset.forName("UTF-8");
        u contentType = responseBody.g();
        Charset charset = UTF8;
        if (contentType != null) {
            charset = contentType.a(UTF8);
        }
        if (charset != null) {
            bodyString = buffer.clone().Q(charset);
        }
        return bodyString;
    }

}
