/*
 * The host's part under Robolectric, not part of the product: the device's OpenGL ES, which the JVM
 * lacks. libGDX's Android graphics get a plain view in place of their GL surface and no render
 * thread to wait for, so a libGDX fragment can be created, paused and destroyed; nothing is drawn.
 * Registered in robolectric.properties (shadows, instrumentedPackages).
 */
package com.talvolio.smusicplayer3dpro.host;

import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected View createGLSurfaceView(AndroidApplicationBase application, ResolutionStrategy resolutionStrategy) {
        return new View(application.getContext());
    }

    @Implementation
    protected void resume() {
    }

    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void destroy() {
    }

    /**
     * libGDX's native library is built for devices, not for this JVM: it is not loaded.
     */
    @Implements(AndroidFragmentApplication.class)
    public static class ShadowFragmentApplication {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
