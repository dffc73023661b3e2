/*
 * Tests UploadActivity on the photo path. photo() registers a kiosk with guest uploads enabled and
 * returns where the captured JPEG must lie, and open() starts the activity with the extras it
 * reads. The remaining helpers come statically from RecordVideoTest and are used here as they
 * stand. Uploading stays disabled until the merge has finished, which is why every test calls
 * merged() before looking at the button or the outcome.
 */
package in.belratec.socialpixe;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.SessionStore;

import static in.belratec.socialpixe.RecordVideoTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadActivityTest {

    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    /** The captured photo's place, in a registered kiosk. */
    File photo() throws Exception {
        kiosk(dashboard);
        campaign(dashboard, "is_guest_enabled", "Yes");
        // A socialPixe folder on external storage, holding USER.jpg; open passes the same USER as
        // VideoPath.
        File folder = new File(Environment.getExternalStorageDirectory(), "socialPixe");
        folder.mkdirs();
        return new File(folder, USER + ".jpg");
    }

    static UploadActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra("VideoPath", USER).putExtra("FramePath", "frame_port.png").putExtra("TypeImage", true);
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    @Test
    public void mergesPreviewsUploadsThenSurvey() throws Exception {
        // shoot returns the photo file, kept to compare against the framed result at the end.
        File photo = shoot(photo());
        UploadActivity upload = open();
        assertFalse(upload.findViewById(R.id.btnUpload).isEnabled());
        merged();
        assertTrue(upload.findViewById(R.id.btnUpload).isEnabled());
        assertNotNull(((ImageView) upload.findViewById(R.id.ivPreview)).getDrawable());

        upload.findViewById(R.id.btnUpload).performClick();
        Intent next = next(upload, null, 20);
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        // The server answered user id "1", and the final image was stored under uploads/1 in its
        // data folder with the _final suffix.
        assertEquals("1", SessionStore.getInstance().getLogin().getUserID());
        assertEquals("100%", ((TextView) upload.findViewById(R.id.tvProgress)).getText().toString());
        assertFramed(photo, new File(dashboard.data, "uploads/1/" + USER + "_final.jpg"));
    }

    @Test
    public void failedMergeIsShownAndNothingCanBeUploaded() throws Exception {
        // An empty file cannot be merged. The expected outcome is a general error toast, a
        // progress bar no longer spinning indeterminately, and an upload button that stays
        // disabled.
        Files.write(photo().toPath(), new byte[0]);
        UploadActivity upload = open();
        merged();
        assertEquals(upload.getString(R.string.error_general), ShadowToast.getTextOfLatestToast());
        assertFalse(((ProgressBar) upload.findViewById(R.id.progressBar)).isIndeterminate());
        assertFalse(upload.findViewById(R.id.btnUpload).isEnabled());
    }
}
