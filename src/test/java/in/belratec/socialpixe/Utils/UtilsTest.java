/*
 * Calls Utils.getPath and compressImage on input they cannot use, expecting an empty string rather
 * than an exception or a path. compressImage must also leave such a file unchanged.
 */
package in.belratec.socialpixe.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** No screen calls these today, so they are run here directly. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

    @Test
    public void pickedFileThatCannotBeReadGivesNoPath() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A file URI whose file does not exist in the cache folder.
        assertEquals("", Utils.getInstance().getPath(app, Uri.fromFile(new File(app.getCacheDir(), "missing.mp4")), false));

        // A download whose document id is not a number, as newer Android versions give.
        ResolveInfo downloads = new ResolveInfo();
        // DocumentsContract only treats a URI as a document when its authority belongs to a
        // provider registered for PROVIDER_INTERFACE. The downloads authority is therefore
        // registered with the shadow package manager first.
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        // The document id is not a number, and the expected result is still "" rather than a
        // failure.
        assertEquals("", Utils.getInstance().getPath(app, DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:12"), false));
    }

    @Test
    public void fileThatIsNoImageIsLeftAsItIs() throws Exception {
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        // Text bytes under a .jpg name cannot be decoded as an image.
        Files.write(notes.toPath(), "not an image".getBytes());
        assertEquals("", Utils.getInstance().compressImage(notes.getPath()));
        // The file's bytes are unchanged, so nothing was written over it.
        assertEquals("not an image", new String(Files.readAllBytes(notes.toPath())));
    }
}
