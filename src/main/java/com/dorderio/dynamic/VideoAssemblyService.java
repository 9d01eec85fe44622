/*
 * A file-notification service whose intent handler does no work and stops the service as soon as
 * an intent arrives. Its static Companion holds path helpers with fixed results: resolvePath,
 * toFile and findProvider return null, deleteFile and createProvider throw
 * UnsupportedOperationException, and reset does nothing. Callers must therefore handle both null
 * and that exception.
 */
package com.dorderio.dynamic;

import android.content.Intent;

import com.dorderio.app.network.FileNotificationService;
import com.dorderio.core.util.VideoProvider;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoAssemblyService extends FileNotificationService {
    /**
     * Companion's constructor ignores its marker argument, so null is passed.
     */
    public static final Companion Companion = new Companion(null);

    /// Companion {{{

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final String resolvePath(String path) {
            return null;
        }

        public final File toFile(String path) {
            return null;
        }

        public final void deleteFile(String path) {
            throw new UnsupportedOperationException();
        }

        public final VideoProvider.Companion.Provider findProvider(String path) {
            return null;
        }

        public final VideoProvider.Companion.Provider createProvider(String path) {
            throw new UnsupportedOperationException();
        }

        public final void reset() {
        }
    }

    /// }}}

    @Override
    public void onHandleIntent(Intent intent) {
        stopSelf();
    }

    public VideoAssemblyService() {
        super(null, null, null, null);
    }
}
