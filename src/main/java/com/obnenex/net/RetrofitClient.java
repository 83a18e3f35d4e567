/*
 * Builds and caches one Retrofit instance per backend: each of the three getters creates its
 * client on first call and returns the same object afterwards. Each client sends requests through
 * an OkHttpClient holding a cookie jar persisted in SharedPreferences. It uses Gson for bodies and
 * the RxJava adapter, so ApiService methods can return Observable. Base URLs pass through baseUrl,
 * and createApi turns the cached Retrofit into an ApiService proxy.
 */
package com.obnenex.net;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.GsonBuilder;
import com.obnenex.MainApp;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static RetrofitClient appInstance = null;
    private static RetrofitClient forumInstance = null;
    private static RetrofitClient lkongInstance = null;
    /**
     * Static persistor read by getCookies, a separate object from the one each client's cookie jar
     * writes through.
     */
    static SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(MainApp.getInstance());
    ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MainApp.getInstance()));
    /**
     * This is the client handed to Retrofit by both init methods; it carries the cookie jar and no
     * interceptors.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(this.cookieJar).build();
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new JsonLogger()).setLevel(HttpLoggingInterceptor.Level.BODY);
    GsonConverterFactory converterFactory = GsonConverterFactory.create(new GsonBuilder().create());
    /**
     * Set once by the constructor through initRetrofit or initLkongRetrofit; createApi relies on
     * it being non-null.
     */
    private Retrofit retrofit = null;

    public static RetrofitClient getForumClient() {
        if (forumInstance == null) {
            forumInstance = new RetrofitClient(baseUrl("http://bbs.app-backend.example"));
        }
        return forumInstance;
    }

    public static List<Cookie> getCookies() {
        return cookiePersistor.loadAll();
    }

    public static RetrofitClient getLkongClient() {
        if (lkongInstance == null) {
            lkongInstance = new RetrofitClient();
        }
        return lkongInstance;
    }

    public static RetrofitClient getAppClient() {
        if (appInstance == null) {
            appInstance = new RetrofitClient(baseUrl("https://app-api.app-backend.example"));
        }
        return appInstance;
    }

    private RetrofitClient(String baseUrl) {
        new OkHttpClient.Builder().addNetworkInterceptor(this.loggingInterceptor).cookieJar(this.cookieJar).build();
        initRetrofit(baseUrl);
    }

    private RetrofitClient() {
        new OkHttpClient.Builder().addNetworkInterceptor(this.loggingInterceptor).cookieJar(this.cookieJar).build();
        initLkongRetrofit();
    }

    private void initRetrofit(String baseUrl) {
        // Retrofit.Builder.baseUrl throws IllegalArgumentException if the string, including a
        // value taken from the system property, is not a valid http or https URL.
        this.retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(this.okHttpClient).addConverterFactory(this.converterFactory).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    private void initLkongRetrofit() {
        // Same setup as initRetrofit, with the lkong host passed through baseUrl so the property
        // can override it too.
        this.retrofit = new Retrofit.Builder().baseUrl(baseUrl("http://lkong.cn")).client(this.okHttpClient).addConverterFactory(this.converterFactory).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    /**
     * The setting "obnenex.server" (a system property such as http://127.0.0.1:8090) sends all
     * three clients to that server; unset, each keeps its coded host.
     */
    public static String baseUrl(String codedUrl) {
        String server = System.getProperty("obnenex.server");
        return server == null || server.isEmpty() ? codedUrl : server;
    }

    public ApiService createApi() {
        // Each call returns a new proxy, but all proxies of one client share its Retrofit,
        // OkHttpClient and cookie jar.
        return this.retrofit.create(ApiService.class);
    }
}
