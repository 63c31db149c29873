/*
 * Shows the installed visualizer themes in a two-column grid, using VisualizerThemePresetAdapter
 * fed by a VisualizerPresetPresenter. The fragment listens on the default EventBus from
 * onCreateView until onDestroyView. On each ThemeDownloadedEvent it redraws the whole list so new
 * themes appear.
 */
package com.talvolio.smusicplayer3dpro.UITheme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.even.ThemeDownloadedEvent;
import com.talvolio.smusicplayer3dpro.UITheme.adapter.VisualizerThemePresetAdapter;
import com.talvolio.smusicplayer3dpro.UITheme.presenter.VisualizerPresetPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "Installed" tab: the visualizer themes on the device, a tap makes one the visualizer's theme.
 * A theme downloaded in the "New" tab shows up here at once.
 */
public class VisualizerThemeInstalledFragment extends Fragment {
    private VisualizerThemePresetAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_visualizer_theme_list, container, false);
        // The layout is shared with the New tab; its status text is only needed there, so it is
        // hidden here.
        rootView.findViewById(R.id.visualizerThemeStatus).setVisibility(View.GONE);
        RecyclerView list = rootView.findViewById(R.id.visualizerThemeList);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The presenter gets the application context, so it holds no reference to the activity.
        adapter = new VisualizerThemePresetAdapter(getActivity(), new VisualizerPresetPresenter(getContext().getApplicationContext()), null);
        list.setAdapter(adapter);
        // Registered with the view and unregistered in onDestroyView, so events only reach an
        // adapter whose view still exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because notifyDataSetChanged must run there. The event names no
     * theme, so the whole list is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeDownloaded(ThemeDownloadedEvent event) {
        adapter.notifyDataSetChanged();
    }
}
