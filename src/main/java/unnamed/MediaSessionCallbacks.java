/*
 * Wraps a PlaybackUriCallback in a BaseMediaSessionCallbacks.MediaCallbackWrapper so play-from-URI
 * requests reach it; createCallback returns the wrapper typed as Object.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public class MediaSessionCallbacks {

    public interface PlaybackUriCallback extends BaseMediaSessionCallbacks.MediaCallback {
        void playFromUri(Uri uri, Bundle extras);
    }

    public static Object createCallback(PlaybackUriCallback callback) {
        return new PlaybackUriCallbackWrapper<>(callback);
    }

    static class PlaybackUriCallbackWrapper<T extends PlaybackUriCallback>
            extends BaseMediaSessionCallbacks.MediaCallbackWrapper<T> {
        public PlaybackUriCallbackWrapper(T callback) {
            super(callback);
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            // Passes the URI and extras through unchanged to the wrapped callback.
            callback.playFromUri(uri, extras);
        }
    }
}
