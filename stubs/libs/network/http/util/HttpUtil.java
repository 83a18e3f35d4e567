// Part of the replacement for the maker's network.http module: what HttpInitializer sets up.
package network.http.util;

import android.content.Context;

public interface HttpUtil {
    void init(Context context);
}
