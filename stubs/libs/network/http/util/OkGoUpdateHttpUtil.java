// Part of the replacement for the maker's network.http module: the client for app-update
// downloads, which keeps them in the app's cache folder.
package network.http.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class OkGoUpdateHttpUtil implements HttpUtil {
    private File downloadDir;

    @Override
    public void init(Context context) {
        downloadDir = new File(context.getCacheDir(), "update");
        downloadDir.mkdirs();
        Log.i("OkGoUpdateHttpUtil", "downloads in " + downloadDir);
    }
}
