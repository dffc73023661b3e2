/*
 * Checks that MediaSessionCallbacks.createCallback turns a two-argument listener into a framework
 * MediaSession.Callback. Its onPlayFromUri must hand on the very Uri and Bundle objects it
 * receives.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaSessionCallbacksTest {
    @Test
    public void playFromUriReachesTheGivenCallback() {
        // An array, because the lambda may only capture effectively final locals but must still
        // record what it gets.
        final Object[] received = new Object[2];
        MediaSession.Callback callback = (MediaSession.Callback) MediaSessionCallbacks.createCallback((uri, extras) -> {
            received[0] = uri;
            received[1] = extras;
        });
        Uri uri = Uri.parse("file:///sdcard/video.mp4");
        Bundle extras = new Bundle();
        callback.onPlayFromUri(uri, extras);
        assertSame(uri, received[0]);
        assertSame(extras, received[1]);
    }
}
