/*
 * Loads the online visualizer catalogue and lets the user download its themes. onCreateView shows
 * a loading status, registers the fragment as the static download listener and starts
 * CatalogueTask on the thread pool. When the catalogue arrives, showCatalogue stores it in
 * VisualizerThemeOnlineData, marks the installed themes as downloaded and copies the list for the
 * adapter. A download button puts a DownloadContent marker under the row's position and starts
 * DownloadTask. On the main thread that task removes the marker, marks the theme as downloaded,
 * posts the event and calls whichever listener is current. The download state lives in static data
 * keyed by row position, so positions in themes must match the catalogue stored there.
 */
package com.talvolio.smusicplayer3dpro.UITheme.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.even.ThemeDownloadedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UITheme.adapter.VisualizerThemePresetAdapter;
import com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.smusicplayer3dpro.blackholeApi.dowloadfilehepler.DownloadListener;
import com.talvolio.smusicplayer3dpro.data.DownloadContent;
import com.talvolio.smusicplayer3dpro.data.VisualizerThemeOnlineData;
import com.talvolio.smusicplayer3dpro.data.database.ThemeDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.model.theme.VisualizerTheme;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The "New" tab: the online visualizer catalogue, each theme with its download button. The
 * catalogue is {base}/visualizer/themes.json, the base being the server address setting
 * ("redirect_base_url"), in the form {"themes": [{"id", "name", "themeVersion", "themeSize",
 * "previewThumbImage", "previewImage", "config": {...}}]}, the two pictures named relative to
 * {base}/visualizer/. A download stores the pictures under files/visualizer/{id}/ and the theme as
 * a row of tbVPresetFolder (replacing an older version), then posts ThemeDownloadedEvent.
 */
public class VisualizerThemeNewestFragment extends Fragment implements DownloadListener {
    /**
     * The rows the adapter draws, filled only by showCatalogue; positions in this list are the
     * keys used for download markers.
     */
    private final List<VisualizerTheme> themes = new ArrayList<>();
    private RecyclerView.Adapter<VisualizerThemePresetAdapter.ThemeHolder> adapter;
    private TextView status;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_visualizer_theme_list, container, false);
        status = rootView.findViewById(R.id.visualizerThemeStatus);
        status.setText(R.string.themes_loading);
        RecyclerView list = rootView.findViewById(R.id.visualizerThemeList);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new OnlineAdapter();
        list.setAdapter(adapter);
        // A static listener lets a DownloadTask that finishes after the view was rebuilt report to
        // the fragment now showing.
        VisualizerThemeOnlineData.downloadListener = this;
        // The trailing slash matters: CatalogueTask appends "themes.json" and the picture names
        // directly to this base.
        new CatalogueTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, baseUrl(getContext()) + "/visualizer/");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared only while it is still this instance, so a newer fragment that
        // has already registered is not unhooked.
        if (VisualizerThemeOnlineData.downloadListener == this) {
            VisualizerThemeOnlineData.downloadListener = null;
        }
        super.onDestroyView();
    }

    private static String baseUrl(Context context) {
        // A saved server address takes precedence; otherwise the address in the string resource is
        // used.
        return AppPreferents.getInstance(context).getString("redirect_base_url", context.getString(R.string.redirect_base_url));
    }

    private void showCatalogue(List<VisualizerTheme> catalogue) {
        // Null means CatalogueTask failed, so the status stays visible with the error text.
        if (catalogue == null) {
            status.setText(R.string.themes_server_error);
            return;
        }
        VisualizerThemeOnlineData.setVisualizerThemes(catalogue);
        // Installed themes are marked so their rows show installed or update rather than download.
        for (VisualizerTheme installed : MyVisualizationPresetManager.getInstance().getVisualizerThemeList()) {
            VisualizerThemeOnlineData.setDownloaded(installed.getId());
        }
        themes.clear();
        themes.addAll(VisualizerThemeOnlineData.getCurrentListClone());
        // The status is shown only for an empty catalogue, and its text is set to the no-theme
        // message for that case.
        status.setVisibility(themes.isEmpty() ? View.VISIBLE : View.GONE);
        status.setText(R.string.themes_no_theme);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadFinished(int index, boolean success) {
        // The index is the row position the task was started with; redrawing that row shows its
        // new state.
        adapter.notifyItemChanged(index);
        if (!success) {
            Toast.makeText(getContext(), R.string.themes_download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private class OnlineAdapter extends RecyclerView.Adapter<VisualizerThemePresetAdapter.ThemeHolder> {

        @Override
        public VisualizerThemePresetAdapter.ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VisualizerThemePresetAdapter.ThemeHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_visualizer_theme, parent, false));
        }

        @Override
        public void onBindViewHolder(final VisualizerThemePresetAdapter.ThemeHolder holder, int position) {
            final VisualizerTheme theme = themes.get(position);
            holder.name.setText(theme.getName());
            VisualizerThemePresetAdapter.bindThumb(getActivity(), holder.thumb, theme.getPreviewThumbImage());
            holder.action.setVisibility(View.VISIBLE);
            boolean canDownload = false;
            // The checks run in order: a download in progress comes first, then an update, then
            // installed, then download. Only the update and download states enable the button.
            if (VisualizerThemeOnlineData.containDownloadContentKey(position)) {
                holder.action.setText(R.string.themes_downloading);
            } else if (VisualizerThemeOnlineData.needUpdate(theme.getId())) {
                holder.action.setText(R.string.themes_update);
                canDownload = true;
            } else if (theme.isDownloaded()) {
                holder.action.setText(R.string.themes_installed);
            } else {
                // The size uses integer division, so 204800 shows as 200, and any size under 1024
                // (including a missing themeSize, read as 0) shows as 0.
                holder.action.setText(getString(R.string.themes_download, theme.getThemeSize() / 1024));
                canDownload = true;
            }
            // Rows that are downloading stay disabled, so a second tap cannot start a second task
            // for the same row.
            holder.action.setEnabled(canDownload);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    // The marker is placed before the task starts, so the redraw right after it
                    // already shows downloading and a disabled button.
                    VisualizerThemeOnlineData.putdownloadContent(index, new DownloadContent());
                    notifyItemChanged(index);
                    // The task gets the theme captured at bind and the position read at tap time.
                    new DownloadTask(getContext(), index, theme).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }
    }

    /**
     * Reads the whole response body into memory. A status other than 200 throws IOException with
     * the code. Connecting and each read time out after 5000 ms, and the connection is closed in
     * every case.
     */
    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in blocks of up to 8192 bytes until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the catalogue; hands null to the fragment when the server cannot be read.
     */
    private static class CatalogueTask extends AsyncTask<String, Void, List<VisualizerTheme>> {
        /**
         * onPostExecute checks isAdded before it touches this fragment.
         */
        private final VisualizerThemeNewestFragment fragment;

        CatalogueTask(VisualizerThemeNewestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected List<VisualizerTheme> doInBackground(String... base) {
            try {
                // Any failure is caught below and turned into null, including network errors, a
                // status other than 200, malformed JSON or a missing required key in any one item.
                // A single bad entry therefore drops the whole catalogue.
                JSONArray array = new JSONObject(new String(fetch(base[0] + "themes.json"), "UTF-8")).getJSONArray("themes");
                List<VisualizerTheme> catalogue = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    VisualizerTheme theme = new VisualizerTheme();
                    theme.setId(item.getInt("id"));
                    theme.setName(item.getString("name"));
                    theme.setThemeVersion(item.getInt("themeVersion"));
                    // optInt gives 0 when themeSize is absent, whereas the other fields are
                    // required.
                    theme.setThemeSize(item.optInt("themeSize"));
                    theme.setJsonConfig(item.getJSONObject("config").toString());
                    // Picture names are made absolute by prefixing the base, which already ends in
                    // /visualizer/.
                    theme.setPreviewThumbImage(base[0] + item.getString("previewThumbImage"));
                    theme.setPreviewImage(base[0] + item.getString("previewImage"));
                    catalogue.add(theme);
                }
                return catalogue;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<VisualizerTheme> catalogue) {
            // A detached fragment is skipped, because showCatalogue sets views and calls the
            // adapter.
            if (fragment.isAdded()) {
                fragment.showCatalogue(catalogue);
            }
        }
    }

    private static class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final int index;
        private final VisualizerTheme theme;

        DownloadTask(Context context, int index, VisualizerTheme theme) {
            // Only the application context is kept, so a running download holds no activity.
            this.context = context.getApplicationContext();
            this.index = index;
            this.theme = theme;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Each theme gets its own folder named by id; a later download of the same id writes
            // to the same "thumb" and "preview" files.
            File folder = new File(context.getFilesDir(), "visualizer/" + theme.getId());
            folder.mkdirs();
            try {
                File thumb = save(theme.getPreviewThumbImage(), new File(folder, "thumb"));
                File preview = save(theme.getPreviewImage(), new File(folder, "preview"));
                ContentValues values = new ContentValues();
                values.put("id", theme.getId());
                values.put("name", theme.getName());
                values.put("basePath", folder.getPath());
                values.put("themeVersion", theme.getThemeVersion());
                // The stored size is the bytes actually saved, not the catalogue's figure. For
                // example, 30000 + 170000 stores 200000.
                values.put("themeSize", thumb.length() + preview.length());
                values.put("jsonConfig", theme.getJsonConfig());
                values.put("previewImage", preview.getPath());
                values.put("previewThumbImage", thumb.getPath());
                SQLiteDatabase database = new ThemeDatabaseHelper(context).getWritableDatabase();
                // With CONFLICT_REPLACE, a row that clashes on a unique key is replaced rather
                // than rejected. insertWithOnConflict returns -1 on error, which becomes false.
                long row = database.insertWithOnConflict("tbVPresetFolder", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                database.close();
                return row != -1;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        private static File save(String url, File file) throws IOException {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(fetch(url));
            } finally {
                // The stream is closed in finally, whether or not the fetch succeeded.
                out.close();
            }
            return file;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The marker is removed first, on success or failure, so the next redraw shows the
            // final state instead of downloading.
            VisualizerThemeOnlineData.removeDownloadContent(index);
            if (success) {
                VisualizerThemeOnlineData.setDownloaded(theme.getId());
                // This event is what makes the Installed tab redraw.
                EventBus.getDefault().post(new ThemeDownloadedEvent());
            }
            // When no New tab view exists, the listener is null, but the state above is still
            // recorded in the static data for the next one.
            if (VisualizerThemeOnlineData.downloadListener != null) {
                VisualizerThemeOnlineData.downloadListener.onDownloadFinished(index, success);
            }
        }
    }
}
