/*
 * Shows the play queue held by AudioManager and lets the user reorder and play it. The adapter
 * keeps no copy: every count, id and bind reads AudioManager's playing list, and a drag calls
 * moveSong on it, so rows and queue share one order. The advrecyclerview drag manager calls
 * onCheckCanStartDrag, onMoveItem and the other DraggableItemAdapter hooks. Stable ids taken from
 * the song ids let it track rows.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import java.util.List;

/**
 * The play queue. Dragging a row by its handle moves the song in the queue; a tap plays it.
 */
public class SongQueueAdapter extends RecyclerView.Adapter<SongQueueAdapter.QueueViewHolder>
        implements DraggableItemAdapter<SongQueueAdapter.QueueViewHolder> {
    private final Context context;

    public SongQueueAdapter(Context context) {
        this.context = context;
        // The drag-and-drop manager follows rows by their ids.
        setHasStableIds(true);
    }

    private List<Song> songs() {
        return AudioManager.getInstance().getPlayingList();
    }

    public int getPositionCurrentSong() {
        // Gives -1 when the current song is not in the list, so no row is highlighted.
        return songs().indexOf(AudioManager.getInstance().getCurrentSong());
    }

    @Override
    public int getItemCount() {
        return songs().size();
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the song's own id.
        return songs().get(position).getId();
    }

    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueViewHolder(LayoutInflater.from(context).inflate(R.layout.song_queue_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final QueueViewHolder holder, int position) {
        final Song song = songs().get(position);
        // Each bind looks up the current song's position again to decide the highlight.
        boolean current = position == getPositionCurrentSong();
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // The duration is taken as milliseconds: 245000 gives 245 s and prints 04:05.
        int seconds = song.getDuration() / 1000;
        holder.duration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        holder.title.setTextColor(MyThemeStore.textColorPrimary(context));
        holder.artist.setTextColor(MyThemeStore.textColorSecondary(context));
        holder.duration.setTextColor(MyThemeStore.textColorSecondary(context));
        holder.handle.setTextColor(MyThemeStore.textColorSecondary(context));
        holder.itemView.setBackgroundColor(current ? MyThemeStore.itemBackgroundSelectedColor(context) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queue and its shuffle order stay as they are; only the current song moves.
                AudioManager.getInstance().setCurrentSong(song);
                MusicPlayerRemote.playSong(song);
            }
        });
    }

    @Override
    public boolean onCheckCanStartDrag(QueueViewHolder holder, int position, int x, int y) {
        View handle = holder.handle;
        // Only a touch inside the handle's bounds starts a drag.
        return x >= handle.getLeft() && x <= handle.getRight() && y >= handle.getTop() && y <= handle.getBottom();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(QueueViewHolder holder, int position) {
        // Returning null leaves the whole list open to dragging.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Each move during a drag is applied to AudioManager's queue, and later binds read the new
        // order.
        AudioManager.getInstance().moveSong(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // A drop is accepted at any position.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    public static class QueueViewHolder extends AbstractDraggableItemViewHolder {
        final TextView title;
        final TextView artist;
        final TextView duration;
        final TextView handle;

        QueueViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.queueSongTitle);
            artist = view.findViewById(R.id.queueSongArtist);
            duration = view.findViewById(R.id.queueSongDuration);
            handle = view.findViewById(R.id.queueDragHandle);
        }
    }
}
