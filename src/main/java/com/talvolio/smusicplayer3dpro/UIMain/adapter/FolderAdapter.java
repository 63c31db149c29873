/*
 * Shows music folders in a RecyclerView, followed by one footer row that only takes the list
 * background colour. Each folder row shows its name, its song count and a "hidden" label for
 * hidden folders. Tapping a folder that is not hidden passes it to the presenter. The overflow
 * button opens a popup menu whose actions load the folder's songs from LocalMusicProvider by
 * folder path, then play, queue or add them to a playlist, or change the folder's hidden state
 * through HideFolderDao. The adapter keeps the caller's list object, so changes made here are seen
 * by the caller.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineFolderPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.database.dao.HideFolderDao;
import com.talvolio.smusicplayer3dpro.data.model.MusicFolder;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * Held by reference, not copied, so setHidden calls and the clear in releaseData act on the
     * caller's list.
     */
    private List<MusicFolder> folderList ;
    private Context context ;
    private static int TYPE_NORMAL = 0 ;
    private static int TYPE_END = 1 ;
    private OfflineFolderPresenter folderPresenter ;

    public FolderAdapter(List<MusicFolder> folderList, Context context, OfflineFolderPresenter folderPresenter){
        this.folderList = folderList ;
        this.context = context ;
        this.folderPresenter = folderPresenter ;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        // The two layouts must both contain folderCardView, because the holder looks it up for
        // both view types.
        if(viewType == TYPE_NORMAL) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_folder, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_folder_temp, parent, false);
        }
        return new FolderViewHolder(view , viewType) ;
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, final int position) {
        if(holder.type == TYPE_NORMAL){
            final MusicFolder folder = folderList.get(position);
            // The external storage root is shown as "Sdcard" instead of its own folder name.
            if(folder.getUrl().equals(AppPreferents.EXTERNAL_STORAGE_PATH)){
                holder.folderNameTextView.setText("Sdcard");
            }else {
                holder.folderNameTextView.setText(folder.getName());
            }
            holder.songNumberTextView.setText("" + folder.getSongNumber());
            // Hidden folders still show their count, but the "hidden" label appears and clicks on
            // the row do nothing.
            if (folder.isHidden()) {
                holder.songScanTextView.setVisibility(View.VISIBLE);
                holder.songScanTextView.setText("hidden");
            } else {
                holder.songScanTextView.setVisibility(View.GONE);
            }
            holder.folderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!folder.isHidden()) {
                       folderPresenter.onFolderClick(folder);
                    }
                }
            });
            holder.menubutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu gets both the bound position and the folder; its toasts read the
                    // name from folderList at that position.
                    openOptionMenu(v, position ,folder );
                }
            });
            // Odd positions get the odd-row colour, so rows alternate in colour from the top.
            if (position % 2 == 1) {
                holder.folderLayout.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            } else {
                holder.folderLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            }
            holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));

        }else {
            // Footer rows have only folderLayout set, so no other holder view is touched here.
            holder.folderLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(context));

        }
    }


    public void openOptionMenu(final View view, final int position , final MusicFolder folder) {
        final PopupMenu menu = new PopupMenu(view.getContext(), view);
        // Hidden folders get a separate menu resource, which is where the show action comes from;
        // visible folders get the one with the hide action.
        if (folder.isHidden()) {
            menu.getMenuInflater().inflate(R.menu.folder_menu_hidden, menu.getMenu());
        } else {
            menu.getMenuInflater().inflate(R.menu.folder_menu, menu.getMenu());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_play: {
                        List<Song> songList = new ArrayList<>();
                        songList.addAll(LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl()));
                        // Playback starts only if the folder has songs, beginning at the first
                        // song with the whole folder as the list.
                        if (songList.size() > 0) {
                            Toast.makeText(context, "Playing folder: " + folderList.get(position).getName(), Toast.LENGTH_LONG).show();
                            MusicPlayerRemote.playSong(songList.get(0), songList);
                        }
                        break;
                    }

                    case R.id.menu_playnext: {
                        Toast.makeText(context, "Playnext folder: " + folderList.get(position).getName(), Toast.LENGTH_LONG).show();
                        List<Song> songList = new ArrayList<>();
                        songList.addAll(LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl()));
                        AudioManager.getInstance().addPlayNext(songList);
                        break;
                    }

                    case R.id.menu_addtoqueue: {
                        Toast.makeText(context, "Song in folder: " + folderList.get(position).getName() + " added to queue", Toast.LENGTH_LONG).show();
                        List<Song> songList = new ArrayList<>();
                        songList.addAll(LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl()));
                        AudioManager.getInstance().addToQueue(songList);
                        break;
                    }

                    case R.id.menu_add_playlist: {
                        List<Song> songList = new ArrayList<>();
                        songList.addAll(LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl()));
                        folderPresenter.addToPlaylist(songList);

                        break;
                    }

                    case R.id.menu_hide_track: {
                        // The row is flagged hidden and redrawn only when the DAO reports success;
                        // a failed create shows no message.
                        if (HideFolderDao.getInstance(context).create(folder)) {
                            Toast.makeText(context, "Song in folder: " + folderList.get(position).getName() + " was hided\n Pull down refresh to see the change", Toast.LENGTH_LONG).show();
                            folderList.get(position).setHidden(true);
                            FolderAdapter.this.notifyDataSetChanged();
                        }
                        break;
                    }
                    case R.id.menu_show_track: {
                        // When delete fails, the folder stays hidden and an error toast is shown.
                        if (HideFolderDao.getInstance(context).deleteByPath(folder.getUrl())) {
                            Toast.makeText(context, "Song in folder: " + folder.getName() + " was add to scan \n Pull down refresh to see the change", Toast.LENGTH_LONG).show();
                            folderList.get(position).setHidden(false);
                            FolderAdapter.this.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "Sorry, we got some error", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    default: {
                        Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // Every item, including unknown ones handled by default, is reported as handled.
                return true;
            }
        });
        menu.show();

    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For example, with 3 folders there are 4 items,
        // positions 0 to 2 are folders and position 3 is TYPE_END.
        if(position == getItemCount()-1){
            return TYPE_END ;
        }else {
            return TYPE_NORMAL ;
        }
    }

    @Override
    public int getItemCount() {
        // one extra footer item after the folders
        if(folderList.size() != 0){
            // An empty list returns 0, so no footer appears when there are no folders.
            return folderList.size() + 1 ;
        }else {
            return folderList.size();
        }
    }

    /**
     * Call this only once the list is no longer shown, because binding and menu actions use
     * context and the presenter, which are nulled here.
     */
    public void releaseData(){
        folderList.clear();
        context = null;
        folderPresenter = null ;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder{
        int type ;
        TextView folderNameTextView ;
        TextView songNumberTextView ;
        TextView songScanTextView ;
        CardView folderLayout ;
        AppCompatImageView menubutton ;

        public FolderViewHolder(View itemView , int type) {
            super(itemView);
            this.type = type ;
            folderLayout = itemView.findViewById(R.id.folderCardView);
            // Footer holders keep the text and button fields null, which is why onBindViewHolder
            // checks type before using them.
            if(type == TYPE_NORMAL) {
                folderNameTextView = itemView.findViewById(R.id.folderName);
                songNumberTextView = itemView.findViewById(R.id.songNumber);
                songScanTextView = itemView.findViewById(R.id.songFolderScan);
                menubutton = itemView.findViewById(R.id.button);
            }
        }
    }
}
