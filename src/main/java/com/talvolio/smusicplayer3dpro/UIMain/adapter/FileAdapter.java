/*
 * Lists the entries of one directory, both folders and audio files; each row shows a name, a
 * folder or track icon and, for song folders, a hidden or scanned label. Tapping a folder asks the
 * presenter to open it. Tapping a file asks it to play that file, using every non-folder entry of
 * the list, in order, as the play list. The menu button picks one of three folder menus from the
 * isSongFolder and isHidden flags, or the file menu; hiding or showing a folder writes through
 * HideFolderDao and then updates the entry's flags in place. The list is the caller's own
 * instance, which releaseData() empties.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineFilePresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MusicFileUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.database.dao.HideFolderDao;
import com.talvolio.smusicplayer3dpro.data.model.MusicFile;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder>{
    /**
     * The caller's list, held by reference: the folder menus change its entries' flags, and
     * releaseData() clears it.
     */
    private List<MusicFile> musicFiles;
    private Context context;
    private OfflineFilePresenter filePresenter;
    /**
     * Menu kinds passed to openOptionMenuForFolder: plain folder, scanned song folder and hidden
     * song folder.
     */
    public static final int FILE_NORMAL_MENU = 0;
    public static final int FILE_SCANNED_MENU = 1;
    public static final int FILE_HIDDEN_MENU = 2;
    public FileAdapter(List<MusicFile> musicFiles, Context context, OfflineFilePresenter filePresenter){
        this.musicFiles = musicFiles;
        this.context = context;
        this.filePresenter = filePresenter;
        // colorStateFolder is static and releaseData() nulls it, so the next adapter built after a
        // release rebuilds it.
        if (colorStateFolder == null)
            initializeColorStateLists(context);
    }

    @Override
    public FileAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        return new FileAdapter.FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FileAdapter.FileViewHolder holder, final int position) {
        final MusicFile file = musicFiles.get(position);
        // The external storage root is labelled "Sdcard" rather than by its file name; getUrl()
        // must be non-null here.
        if (file.getUrl().equals(AppPreferents.EXTERNAL_STORAGE_PATH)) {
            holder.fileNameTextView.setText("Sdcard");
        } else
            holder.fileNameTextView.setText(file.getFileName());
        // Cleared on every bind because the holder may be recycled from another row.
        holder.songNumberTextView.setText("");
        holder.fileLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Folders navigate through the presenter; files start playback.
                if(file.isFolder()){
                    filePresenter.onFolderClick(file);
                }else {
                    List<MusicFile> musicFileListForPlay = new ArrayList<>();
                    // Keeps only files, in list order, so [folderA, x.mp3, folderB, y.mp3] becomes
                    // [x.mp3, y.mp3]; adding at size() appends.
                    for (int i = 0; i < musicFiles.size(); i++) {
                        if (!musicFiles.get(i).isFolder()) {
                            musicFileListForPlay.add(musicFileListForPlay.size(), musicFiles.get(i));
                        }
                    }
                    filePresenter.onFileClick(file, musicFileListForPlay);
                    // Rebinds all rows so each selected background is recomputed against the
                    // current song name.
                    notifyDataSetChanged();
                }
            }
        });

        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the folder menu: a hidden song folder gets FILE_HIDDEN_MENU, a song
                // folder that is not hidden gets FILE_SCANNED_MENU, and any other folder gets
                // FILE_NORMAL_MENU. Files get the file menu with their URL.
                if(file.isFolder()) {
                    if(file.isSongFolder()) {
                        if(file.isHidden()) {
                            openOptionMenuForFolder(v, position, file, FILE_HIDDEN_MENU);
                        } else {
                            openOptionMenuForFolder(v, position, file, FILE_SCANNED_MENU);
                        }
                    }
                    else{
                        openOptionMenuForFolder(v, position, file, FILE_NORMAL_MENU);
                    }
                }
                else {
                    openOptionMenuForFile(v, position, file.getUrl());
                }
            }
        });

        // Only song folders keep the detail line visible, as a blue "Song Folder" with a red
        // "hidden" or a green "scanned"; other folders and all files hide it.
        if(file.isFolder()) {
            holder.folderDetailLayout.setVisibility(View.VISIBLE);
            if (file.isSongFolder()){
                holder.folderDesTextView.setTextColor(Color.BLUE);
                holder.folderDesTextView.setText("Song Folder");
                if(file.isHidden()) {
                    holder.folderSongScanTextView.setTextColor(Color.RED);
                    holder.folderSongScanTextView.setText("hidden");
                } else {
                    holder.folderSongScanTextView.setTextColor(Color.GREEN);
                    holder.folderSongScanTextView.setText("scanned");
                }
            }else{
                holder.folderDetailLayout.setVisibility(View.GONE);
            }
            holder.imageView.setImageResource(R.drawable.icon_folder);
        } else {
            holder.folderDetailLayout.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.icon_track);
        }
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));

        // A row is highlighted when its file name equals the current song name, so the match is by
        // name, not path. If either name is missing, the row falls back to the striped colors: odd
        // positions alternate and even ones use the normal color.
        if (file != null && file.getFileName() != null && AudioManager.getInstance().getCurrentSongName() != null){
            if (AudioManager.getInstance().getCurrentSongName().equals(file.getFileName())){
                holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
            }else if (position % 2 == 1) {
                holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            } else {
                holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            }
        }
        else if (position % 2 == 1) {
            holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
        } else {
            holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        }
    }
    public void openOptionMenuForFolder(View v, final int position, final MusicFile musicFile, int menuType){
        PopupMenu optionMenu = new PopupMenu(v.getContext(), v);

        // FILE_NORMAL_MENU and FILE_HIDDEN_MENU each have their own menu; any other value,
        // FILE_SCANNED_MENU included, gets file_scanned_menu.
        if (menuType == FILE_NORMAL_MENU)
            optionMenu.getMenuInflater().inflate(R.menu.file_menu, optionMenu.getMenu());
        else if(menuType == FILE_HIDDEN_MENU)
            optionMenu.getMenuInflater().inflate(R.menu.file_hidden_menu, optionMenu.getMenu());
        else
            optionMenu.getMenuInflater().inflate(R.menu.file_scanned_menu, optionMenu.getMenu());
        optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId())
                {
                    case  R.id.menu_hide_track:
                        Log.d("filetag", musicFile.getUrl());
                        // On success only the local entry's flags change: the row shows "hidden"
                        // and its next menu is the hidden folder's menu.
                        boolean result = HideFolderDao.getInstance(context).create(musicFile);
                        // A failed create leaves the entry's flags as they were and only shows an
                        // error.
                        if(result){
                            Toast.makeText(context, "Song in folder: " + musicFile.getFileName() + " was hided \n Pull down refresh to see the change", Toast.LENGTH_LONG).show();
                            musicFiles.get(position).setIsHidden(true);
                            musicFiles.get(position).setSongFolder(true);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "Sorry, we got some error", Toast.LENGTH_LONG).show();
                        }

                        break;

                    case  R.id.menu_show_track:
                        Log.d("filetag", musicFile.getUrl());
                        // Show acts only on an entry marked hidden; for any other entry it just
                        // shows the placeholder message.
                        if (musicFile.isHidden()) {
                            // The path passed drops the URL's first character, so "/sdcard/Music"
                            // is looked up as "sdcard/Music".
                            boolean resultShowDao = HideFolderDao.getInstance(context).deleteByPath(musicFile.getUrl().substring(1));
                            if(resultShowDao){
                                Toast.makeText(context, "Song in folder: " + musicFile.getFileName() + " was add to song folder tab \n Pull down refresh to see the change", Toast.LENGTH_LONG).show();
                                // After the delete the entry becomes a scanned song folder, so its
                                // label turns green and its next menu is file_scanned_menu.
                                musicFiles.get(position).setIsHidden(false);
                                musicFiles.get(position).setSongFolder(true);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "Sorry, we got some error", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Any other item of the three folder menus only shows a placeholder message.
                    default:
                        Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });   // to implement on click event on items of menu
        optionMenu.show();
    }

    /**
     * The handler reads the entry at the position captured when the menu was opened.
     */
    public void openOptionMenuForFile(View v, final int position, final String songUrl){
        PopupMenu optionMenu = new PopupMenu(v.getContext(), v);
        optionMenu.getMenuInflater().inflate(R.menu.file_song_menu, optionMenu.getMenu());
        optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId())
                {
                    case  R.id.menu_add_playlist:
                        File file = new File(musicFiles.get(position).getUrl());
                        // A null Song means no Song could be built from the file, so the user is
                        // told and nothing is added.
                        Song song = MusicFileUtils.getSongForFile(file, context);
                        if(song == null){
                            Toast.makeText(context, "Cant add this song to playlist", Toast.LENGTH_LONG).show();
                        }
                        else{
                            filePresenter.addToPlaylist(song);
                        }
                        break;
                    case  R.id.menu_play :
                        // As a row tap: every file of the list, in list order, folders skipped.
                        List<MusicFile> musicFileListForPlay = new ArrayList<>();
                        // Passed to the presenter so it knows which file to start within the
                        // filtered list.
                        MusicFile currentMusicFile = musicFiles.get(position);
                        for (int i = 0; i < musicFiles.size(); i++) {
                            if(!musicFiles.get(i).isFolder()){
                                musicFileListForPlay.add(musicFileListForPlay.size(), musicFiles.get(i));
                            }
                        }
                        filePresenter.onFileClick(currentMusicFile, musicFileListForPlay);
                        // Rebinding lets the highlight move to the file now playing.
                        notifyDataSetChanged();
                        Toast.makeText(context, "Playing file: " + musicFiles.get(position).getUrl(), Toast.LENGTH_LONG).show();
                        break;
                    // Other items only show "not yet". Every branch returns true, so the click
                    // counts as handled.
                    default:
                        Toast.makeText(context, "not yet", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        optionMenu.show();
    }
    @Override
    public int getItemCount() {
        return musicFiles.size();
    }

    /**
     * Static and shared by all FileAdapter instances; built from the first context given.
     */
    private static ColorStateList colorStateFolder;

    private static void initializeColorStateLists(Context context) {
        colorStateFolder = ColorStateList.valueOf(context.getResources().getColor(R.color.orange_sound_cloud));
    }

    /**
     * Empties the caller's list itself, since the adapter holds that instance, and drops the
     * context and the presenter. After this getItemCount() returns 0, and menu actions would
     * dereference null. Nulling the static tint list makes the next constructor rebuild it.
     */
    public void releaseData() {
        musicFiles.clear();
        context = null;
        filePresenter = null;
        colorStateFolder = null;
    }
    /**
     * Caches the row's subviews, found once per inflated item_file layout.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder{
        CardView fileLinear;
        TextView fileNameTextView;
        TextView songNumberTextView;
        AppCompatImageView menubutton;
        ImageView imageView;
        LinearLayout folderDetailLayout;
        TextView folderDesTextView;
        TextView folderSongScanTextView;
        public FileViewHolder(View itemView) {
            super(itemView);
            fileLinear = itemView.findViewById(R.id.fileCardView);
            fileNameTextView = itemView.findViewById(R.id.fileName);
            songNumberTextView = itemView.findViewById(R.id.songNumber);
            menubutton = itemView.findViewById(R.id.button);
            imageView = itemView.findViewById(R.id.icon_file);
            folderDetailLayout = itemView.findViewById(R.id.songFolderDetail);
            folderDesTextView = itemView.findViewById(R.id.songFolderDes);
            folderSongScanTextView = itemView.findViewById(R.id.songFolderScan);
        }
    }
}
