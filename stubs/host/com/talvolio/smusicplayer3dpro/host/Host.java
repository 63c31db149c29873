/*
 * The host's part under Robolectric, not part of the product: what the device and the user give the
 * app (granted permissions, a media library over a folder of audio files, the player's knowledge of
 * each file, the music service's binder), set up once per test or run.
 */
package com.talvolio.smusicplayer3dpro.host;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** The sample files in the test resources' samples/ folder: two folders, three albums, two genres. */
    private static final String[] SAMPLES = {
            "Rock/morning_run.mp3", "Rock/harbour_lights.mp3", "Rock/iron_bridge.mp3",
            "Jazz/blue_lantern.mp3", "Jazz/slow_river.mp3", "Jazz/quiet_street.mp3"
    };

    /**
     * Grants the runtime permissions a user would, registers the media library for the "media"
     * authority with the audio files under musicDir indexed (the player learns each one's duration),
     * and has bindService hand over MusicService's own binder.
     */
    public static void install(Application app, File musicDir) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        HostMediaProvider media = Robolectric.buildContentProvider(HostMediaProvider.class)
                .create("media").get();
        media.scanFolder(musicDir);
        Service service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    /** Copies the sample files into sub folders of dir and returns dir. */
    public static File copySamples(File dir) {
        byte[] buffer = new byte[8192];
        for (String name : SAMPLES) {
            File target = new File(dir, name);
            target.getParentFile().mkdirs();
            try (InputStream in = Host.class.getResourceAsStream("/samples/" + name);
                 OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot copy sample " + name, e);
            }
        }
        return dir;
    }
}
