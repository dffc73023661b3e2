/*
 * MediaCallbackWrapper adapts a MediaCallback to MediaSession.Callback, keeping it in a final
 * field for subclasses to use.
 */
package unnamed;

import android.media.session.MediaSession;

public class BaseMediaSessionCallbacks {

    public interface MediaCallback {
    }

    static class MediaCallbackWrapper<T extends MediaCallback> extends MediaSession.Callback {
        protected final T callback;

        public MediaCallbackWrapper(T callback) {
            this.callback = callback;
        }
    }
}
