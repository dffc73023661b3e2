/*
 * Runs two seconds of app time and checks the last screen recorded: SplashActivity, the text 1.0,
 * and an alert about auto-rotation being off, which AppStart.run sets up for a new install.
 */
package in.belratec.socialpixe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void newInstallShowsSplashWithVersionAndAsksForRotation() throws Exception {
        List<String> screens = AppStart.run(2);
        String last = screens.get(screens.size() - 1);
        assertTrue(last, last.startsWith("== SplashActivity\n"));
        assertTrue(last, last.contains("  1.0\n"));
        assertTrue(last, last.contains("-- dialog\n  Alert\n  Auto-rotation is off."));
    }
}
