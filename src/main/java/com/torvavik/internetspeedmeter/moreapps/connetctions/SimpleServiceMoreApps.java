/*
 * Creates the Retrofit client for the more-apps API once, when the class is first loaded, and
 * get() returns that one instance. The static block runs main(), which points a RestAdapter at
 * UrlsMoreApps.BASE_URL, sets full request and response logging, and registers an interceptor that
 * adds nothing to requests.
 */
package com.torvavik.internetspeedmeter.moreapps.connetctions;

import java.io.IOException;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public final class SimpleServiceMoreApps {

    private static UrlsMoreApps.APIService SIMPLE_SERVICE;

    static {
        try {
            main();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static UrlsMoreApps.APIService get() {
        return SIMPLE_SERVICE;
    }

    public static void main(String... args) throws IOException {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
            }
        };

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(UrlsMoreApps.BASE_URL)
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        // BASE_URL is read here, so changing it after the class has loaded does not affect the
        // service returned by get().
        SIMPLE_SERVICE = restAdapter.create(UrlsMoreApps.APIService.class);
    }

}
