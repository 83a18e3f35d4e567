// Replacement for the maker's own network.http module (no public artifact): it gathers the HTTP
// utilities and sets each up once, with the application, on init().
package network.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import network.http.util.HttpUtil;

public class HttpInitializer {
    private final Context context;
    private final List<HttpUtil> utils = new ArrayList<>();

    private HttpInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HttpInitializer with(Context context) {
        return new HttpInitializer(context);
    }

    public HttpInitializer add(HttpUtil util) {
        utils.add(util);
        return this;
    }

    public void init() {
        for (HttpUtil util : utils) {
            util.init(context);
        }
    }
}
