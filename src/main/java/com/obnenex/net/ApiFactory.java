/*
 * Returns a new ApiService proxy from one of three lazily created RetrofitClient singletons, each
 * bound to its own base URL.
 */
package com.obnenex.net;

public class ApiFactory {
    public static ApiService forumApi() {
        return RetrofitClient.getForumClient().createApi();
    }

    public static ApiService lkongApi() {
        return RetrofitClient.getLkongClient().createApi();
    }

    public static ApiService appApi() {
        return RetrofitClient.getAppClient().createApi();
    }
}
