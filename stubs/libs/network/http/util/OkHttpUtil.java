// Part of the replacement for the maker's network.http module: the shared OkHttp client, with a
// response cache in the app's cache folder.
package network.http.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpUtil implements HttpUtil {
    private OkHttpClient client;

    @Override
    public void init(Context context) {
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "okhttp"), 10 * 1024 * 1024))
                .build();
        Log.i("OkHttpUtil", "client ready");
    }
}
