/*
 * Fetches the cross-promotion JSON on a background AsyncTask and keeps its two app lists in static
 * fields for the rest of the process. If data is already loaded, getRedirects answers at once
 * through showRedirectDialog; otherwise it cancels any earlier request and starts a new task. The
 * task's onPostExecute runs on the main thread, fills navRedirect and dialogRedirect, sets loaded
 * and calls onRedirectLoaded. Only one task is tracked at a time, and a failed fetch leaves loaded
 * false so the next call tries again.
 */
package com.talvolio.smusicplayer3dpro.blackholeApi;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.framework.redirect.RedirectDialogApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Client for the cross-promotion data. It reads {base}/redirects.json, where the base address is
 * the preference "redirect_base_url" (default: the string resource of the same name), in the form
 * {"nav": [app, ...], "dialog": [app, ...]} with each app as RedirectDialogApp reads it. The data
 * is read once per process; later requests answer from what was read. A banner path is taken
 * relative to the data's address.
 */
public class BlackHoleUtils {
    /**
     * The lists are replaced, not changed in place, when data arrives; until then they are empty.
     */
    public static List<RedirectDialogApp> navRedirect = new ArrayList<>();
    public static List<RedirectDialogApp> dialogRedirect = new ArrayList<>();

    /**
     * This flag is set only after a successful parse and is never reset, so later calls skip the
     * network.
     */
    private static boolean loaded;
    private static RedirectTask task;

    public interface Listener {
        void onRedirectLoaded();

        void showRedirectDialog();
    }

    public static void getRedirects(Context context, Listener listener) {
        if (loaded) {
            // With data already loaded, the listener gets showRedirectDialog instead of
            // onRedirectLoaded.
            listener.showRedirectDialog();
            return;
        }
        // Only one fetch runs at a time: the older one loses its listener, so only the newest
        // caller hears back.
        cancelRequest();
        String base = AppPreferents.getInstance(context).getString("redirect_base_url",
                context.getString(R.string.redirect_base_url));
        task = new RedirectTask(listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, base + "/redirects.json");
    }

    /**
     * Drops the request in flight, so its listener is not called.
     */
    public static void cancelRequest() {
        if (task != null) {
            task.listener = null;
            task.cancel(true);
            task = null;
        }
    }

    private static class RedirectTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * cancelRequest sets this to null, and onPostExecute checks it before calling.
         */
        Listener listener;
        /**
         * The address is kept from doInBackground so that parse can resolve banner paths against
         * it.
         */
        URL url;

        RedirectTask(Listener listener) {
            this.listener = listener;
        }

        @Override
        protected JSONObject doInBackground(String... urls) {
            try {
                url = new URL(urls[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Connecting and each read are limited to five seconds; a timeout throws, and the
                // exception is answered with null.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try {
                    // Any status other than 200 is treated as no data, the same as a failure.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    // The whole body is buffered and decoded as UTF-8 before parsing; a body that
                    // is not a JSON object throws and yields null.
                    return new JSONObject(out.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The shared task is cleared only if it still points to this task, so a newer request
            // started since then is left alone.
            if (task == this) task = null;
            // A failed fetch changes nothing: the lists stay as they were and loaded stays false.
            if (json == null) return;
            // A missing key, or one whose value is not an array, gives an empty list.
            navRedirect = parse(json.optJSONArray("nav"));
            dialogRedirect = parse(json.optJSONArray("dialog"));
            loaded = true;
            if (listener != null) listener.onRedirectLoaded();
        }

        private List<RedirectDialogApp> parse(JSONArray array) {
            List<RedirectDialogApp> apps = new ArrayList<>();
            // A null array ends the loop at once, and items that are not objects are skipped.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject app = array.optJSONObject(i);
                if (app == null) continue;
                try {
                    // The banner is resolved against the data's address: with data at an address
                    // ending in /promo/redirects.json, "img/a.png" becomes the same address ending
                    // in /promo/img/a.png, while an absolute banner address is kept as it is.
                    app.put("banner", new URL(url, app.optString("banner")).toString());
                } catch (Exception ignored) {
                    // kept as given
                }
                apps.add(new RedirectDialogApp(app));
            }
            return apps;
        }
    }
}
