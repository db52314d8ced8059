/*
 * Declares three POST endpoints, each resolved against the base URL. Their inputs travel only as
 * request headers, and their JSON bodies map onto VideoList, CatList and AppList.
 */
package com.jaltenor.statussong.Data;

import com.jaltenor.statussong.model.AppList;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIInterface {

    @POST("videostatus")
    Call<VideoList> doGetVideoList(@Header("Authorization") String authHeader, @Header("currentpage") String currentpage, @Header("indexnumber") String indexNumber);

    @POST("catlist")
    Call<CatList> doGetCatList(@Header("Authorization") String authHeader);

    @POST("applist")
    Call<AppList> doGetAppList(@Header("appname") String appName);
}
