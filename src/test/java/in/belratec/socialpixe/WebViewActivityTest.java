/*
 * Sets the static WebViewActivity.url before building the activity, then checks that URL was the
 * one loaded. Robolectric loads no pages, so the WebView's client is driven by hand to check the
 * progress bar shows and hides. Finally the toolbar's navigation button is clicked to check it
 * closes the screen.
 */
package in.belratec.socialpixe;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {

    @Test
    public void showsThePageWithProgressAndGoesBackUp() {
        WebViewActivity.url = "http://www.survey-dashboard.example/terms-of-use";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = page.findViewById(R.id.wvHelp);
        assertEquals(WebViewActivity.url, shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.progressBar);
        // The client the activity installed, taken from the shadow so its callbacks can be called
        // directly.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, WebViewActivity.url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, WebViewActivity.url);
        assertEquals(View.GONE, progress.getVisibility());

        Toolbar toolbar = page.findViewById(R.id.toolBar);
        assertNotNull(toolbar.getNavigationIcon());
        // Toolbar offers no public getter for its navigation button. The button is found among the
        // children by matching its content description to getNavigationContentDescription.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (android.text.TextUtils.equals(toolbar.getChildAt(i).getContentDescription(), toolbar.getNavigationContentDescription()))
                toolbar.getChildAt(i).performClick();
        assertTrue(page.isFinishing());
    }
}
