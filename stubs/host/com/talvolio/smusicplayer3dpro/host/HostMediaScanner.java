/*
 * The host's stand-in for the device's media scanner, not part of the product: a Robolectric shadow of
 * MediaScannerConnection (listed under "shadows" in robolectric.properties) that re-reads each file
 * into the host's media library and reports its uri, or null for a file that is not audio.
 */
package com.talvolio.smusicplayer3dpro.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class HostMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        HostMediaProvider media = (HostMediaProvider) ShadowContentResolver.getProvider(
                Uri.parse("content://media/external/audio/media"));
        for (String path : paths) {
            Uri uri = media.scanFile(new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
