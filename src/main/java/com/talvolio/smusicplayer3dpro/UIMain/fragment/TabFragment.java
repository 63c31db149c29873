/*
 * Shared base for the library tab pages. It inflates one list layout with swipe-refresh, an empty
 * message, a progress bar and a fast scroller, and it is registered on EventBus from onViewCreated
 * to onDestroyView. The subclass's loadData is called once the view exists. Subclasses fill the
 * list through show, showEmpty and setSong, and open a song list through openSongs. openSongs
 * records secondTitle and routes song taps to secondPresenter. reload, onSelected and
 * onBackPressed all branch on whether secondTitle is set. Library events update the shown rows,
 * and toolbar multi-select actions run through songsAction.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.SongAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.SongGroupSectionIndicator;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongDeleteEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongLoadedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongStateChangedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.SongClickPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.DialogUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MusicFileUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineSongsView;
import com.talvolio.smusicplayer3dpro.UIMain.view.IPlaylistSongsView;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

/**
 * Base of the library tab pages. A page shows its own list (the first state) and can open a list
 * of songs in its place (the second state, titled secondTitle), which Back closes again. The
 * parent MainFragment shows the title and the back button.
 */
public abstract class TabFragment extends Fragment implements IOfflineSongsView, IPlaylistSongsView {
    /**
     * Null before onCreateView and after onDestroyView, so code that may run outside the view's
     * lifetime checks it first.
     */
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected TextView emptyText;
    protected ProgressBar progressBar;
    protected FloatingActionButton createButton;
    /**
     * Shown only for adapters that implement SectionIndexer (see show).
     */
    private AbsRecyclerViewFastScroller fastScroller;

    /**
     * The songs shown; the song adapters refill this list in place.
     */
    protected final List<Song> songs = new ArrayList<>();
    /**
     * Created by the first setSong call with the songPresenter of that moment. Later assignments
     * to songPresenter are not passed to it here.
     */
    protected SongAdapter songAdapter;
    /**
     * Handles taps on the songs shown; set before songs are loaded.
     */
    protected SongClickPresenter songPresenter;
    /**
     * Loads the songs of the second state by its query.
     */
    protected OfflineSongPresenter secondPresenter;
    /**
     * Non-null exactly while the second state is open. It is cleared on close and when the view is
     * destroyed.
     */
    protected String secondTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        emptyText = rootView.findViewById(R.id.emptyText);
        progressBar = rootView.findViewById(R.id.progressBar);
        createButton = rootView.findViewById(R.id.createPlaylistButton);
        // Song lists (their adapters are SectionIndexers) get the fast scroller with the first letter.
        fastScroller = rootView.findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setSectionIndicator((SongGroupSectionIndicator) rootView.findViewById(R.id.sectionIndicator));
        // The fast scroller tracks the list's scroll position through this listener.
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        rootView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
        emptyText.setTextColor(MyThemeStore.textColorPrimary(getContext()));
        // Pull to refresh only starts a rescan. The spinner is stopped in onSongLoaded, not here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only while the view exists, because the event handlers use the views. The
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing recyclerView lets callers such as onSelected handlers tell that the view is
        // gone. Clearing secondTitle makes a recreated view start on the page's own list.
        recyclerView = null;
        secondTitle = null;
    }

    /**
     * Fills the page's own list.
     */
    protected abstract void loadData();

    /**
     * Pull to refresh rescans the library; SongLoadedEvent then reloads the page.
     */
    protected void refreshData() {
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
        // does not wait behind other tasks.
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reloads whichever state is shown: the second state's query or the page's own list.
     */
    protected void reload() {
        if (secondTitle != null) {
            secondPresenter.loadSongs();
        } else {
            loadData();
        }
    }

    /**
     * Opens the songs that secondPresenter finds for the query in place of the page's list.
     */
    protected void openSongs(String title, String query) {
        // secondTitle and songPresenter are set before loading starts. That way, setSong,
        // onSelected and Back already see the second state, and songPresenter is in place before
        // the songs load.
        secondTitle = title;
        songPresenter = secondPresenter;
        parent().loadSecondState(title);
        secondPresenter.setQuery(query);
        secondPresenter.loadSongs();
    }

    protected void closeSecondState() {
        secondTitle = null;
        // Leaves multi-select before the page's own list is loaded again.
        resetMutilSelect();
        loadData();
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected MainFragment parent() {
        return (MainFragment) getParentFragment();
    }

    /**
     * Shows the adapter, setting the layout manager only when the adapter changes.
     */
    protected void show(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        // This is an identity check. Passing the same adapter again keeps the current layout
        // manager and scroll position, and the layoutManager argument is ignored. For example,
        // setSong builds a new LinearLayoutManager on every call, but only the first one is used.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        fastScroller.setVisibility(adapter instanceof SectionIndexer ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the message over the list, or hides it when null.
     */
    protected void showEmpty(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSong(List<Song> list) {
        // Built once over the shared songs list. Each later call only replaces its content through
        // updateNewData.
        if (songAdapter == null) {
            songAdapter = new SongAdapter(getMainActivity(), songs, songPresenter);
        }
        songAdapter.updateNewData(list);
        show(songAdapter, new LinearLayoutManager(getContext()));
        // An empty result shows the no-song message. Otherwise the message is hidden.
        showEmpty(list.isEmpty() ? getString(R.string.lib_no_song) : null);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // The empty message stays hidden while loading. setSong or showEmpty shows it again if
        // needed.
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called when the pager shows this page: the title follows the page's state.
     */
    public void onSelected() {
        // getParentFragment is null when this fragment is not nested in a parent, and then no
        // title is changed.
        if (parent() == null) return;
        if (secondTitle != null) {
            parent().loadSecondState(secondTitle);
        } else {
            parent().loadFirstState(R.string.offline_title);
        }
    }

    public void setCheckAll(boolean checkAll) {
        if (songAdapter != null) {
            songAdapter.setCheckAll(checkAll);
        }
    }

    /**
     * Runs a multi-select toolbar action on the selected songs; false when none is selected.
     */
    public boolean multiSelectAction(int action) {
        // With no adapter yet or nothing checked, this returns false without running an action or
        // touching the toolbar.
        if (songAdapter == null || songAdapter.getListSeletedSongs().isEmpty()) {
            return false;
        }
        // Runs the action first, then leaves multi-select and puts the toolbar back in normal
        // mode.
        songsAction(getMainActivity(), songAdapter.getListSeletedSongs(), action);
        resetMutilSelect();
        getMainActivity().toolbarNormalMode();
        return true;
    }

    public void resetMutilSelect() {
        // Redraws only when multi-select was on, so calling this when it is already off does
        // nothing.
        if (songAdapter != null && songAdapter.isMutilSelect()) {
            songAdapter.setMutilSelect(false);
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back leaves multi-select first, then the second state; on the page's own list it exits.
     */
    public void onBackPressed() {
        if (songAdapter != null && songAdapter.isMutilSelect()) {
            resetMutilSelect();
            getMainActivity().toolbarNormalMode();
            // The second state's title is set again after the toolbar returns to normal mode.
            if (secondTitle != null) {
                parent().loadSecondState(secondTitle);
            }
        } else if (secondTitle != null) {
            closeSecondState();
        } else {
            getMainActivity().onClickExit();
        }
    }

    /**
     * Package-private and static, so other fragments in this package can run the same menu actions
     * on any song list. Play starts with the first selected song and uses the whole selection as
     * the queue, so selected must not be empty. An action id with no case does nothing.
     */
    static void songsAction(final MainActivity activity, final List<Song> selected, int action) {
        switch (action) {
            case R.id.menu_play:
                MusicPlayerRemote.playSong(selected.get(0), selected);
                break;
            case R.id.menu_playnext:
                AudioManager.getInstance().addPlayNext(selected);
                break;
            case R.id.menu_addtoqueue:
                AudioManager.getInstance().addToQueue(selected);
                break;
            case R.id.menu_add_playlist:
                PlaylistUtils.addToPlaylist(selected, activity);
                break;
            case R.id.menu_share:
                AudioManager.getInstance().shareMutiSong(activity, selected, activity.getString(R.string.app_name));
                break;
            case R.id.menu_delete:
                // Delete asks for confirmation first. On confirm, each file is removed from the
                // device, then the library drops the songs, then one SongDeleteEvent per song is
                // posted so every registered tab removes the row.
                DialogUtils.showNormalDialog(activity, activity.getString(R.string.lib_delete_songs_title),
                        activity.getString(R.string.lib_delete_songs_msg, selected.size()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (Song song : selected) {
                                    MusicFileUtils.deleteFromDevice(activity, song.getId());
                                }
                                LocalMusicProvider.getInstance().deleteSong(selected);
                                for (Song song : selected) {
                                    EventBus.getDefault().post(new SongDeleteEvent(song.getId()));
                                }
                            }
                        });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongLoaded(SongLoadedEvent event) {
        // Every registered tab receives this event, so each one stops its refresh spinner and
        // reloads its current state, whichever page started the rescan.
        refreshLayout.setRefreshing(false);
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongDeleted(SongDeleteEvent event) {
        // Pages that never built a song adapter ignore the event. Otherwise the row with that id
        // is removed and the list is redrawn.
        if (songAdapter != null) {
            songAdapter.deleteSong(event.songId);
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the highlight of the playing song.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChanged(SongChangeEvent event) {
        // recyclerView is set for as long as the fragment is registered, because registration
        // spans onViewCreated to onDestroyView.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        // A play or pause change redraws the rows the same way as a song change.
        onSongChanged(null);
    }

    /**
     * Rows of names with a song count (artists, genres); a tap calls onItemClick.
     */
    abstract static class NameAdapter extends RecyclerView.Adapter<NameAdapter.NameViewHolder> {
        private final Context context;
        /**
         * names and counts are parallel lists that subclasses must fill together. getItemCount
         * uses names, so counts needs at least as many entries.
         */
        final List<String> names = new ArrayList<>();
        final List<Integer> counts = new ArrayList<>();

        NameAdapter(Context context) {
            this.context = context;
        }

        abstract void onItemClick(int position);

        @Override
        public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the folder row layout and hides its extra button and scan control.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
            view.findViewById(R.id.button).setVisibility(View.GONE);
            view.findViewById(R.id.songFolderScan).setVisibility(View.GONE);
            return new NameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final NameViewHolder holder, int position) {
            holder.name.setText(names.get(position));
            holder.count.setText(String.valueOf(counts.get(position)));
            // Odd positions get the alternate background, which gives striped rows.
            holder.card.setBackgroundColor(position % 2 == 1 ? MyThemeStore.itemBackgroundOddColor(context)
                    : MyThemeStore.itemBackgroundNormalColor(context));
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time instead of capturing position, so the tap
                    // reports the row's current place after items move. It is
                    // RecyclerView.NO_POSITION (-1) while the adapter is being updated.
                    onItemClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        static class NameViewHolder extends RecyclerView.ViewHolder {
            CardView card;
            TextView name;
            TextView count;

            /**
             * Looks up the card, name and count views once per holder, so binding does not search
             * the row again.
             */
            NameViewHolder(View itemView) {
                super(itemView);
                card = itemView.findViewById(R.id.folderCardView);
                name = itemView.findViewById(R.id.folderName);
                count = itemView.findViewById(R.id.songNumber);
            }
        }
    }
}
