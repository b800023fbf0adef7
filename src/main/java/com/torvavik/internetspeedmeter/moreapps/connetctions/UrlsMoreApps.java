/*
 * Holds the more-apps base address and the Retrofit interface whose one call sends a GET to
 * apps_by_cat/1, turning the map's entries into query parameters and delivering the raw response
 * to a callback.
 */
package com.torvavik.internetspeedmeter.moreapps.connetctions;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public class UrlsMoreApps {
    public static String BASE_URL = "http://moreapps.example/api/";

    public interface APIService {

        @GET("/apps_by_cat/1")
        void get_moreapps(@QueryMap HashMap<String, Object> reqBody, Callback<Response> cb);
    }
}
