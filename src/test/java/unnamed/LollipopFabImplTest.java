/*
 * Checks LollipopFabImpl against a real VisibilityAwareImageButton in a Robolectric activity.
 * setBackgroundDrawable must set a RippleDrawable whose content depends on the width. With a
 * positive width it is a LayerDrawable, the border first and so drawn beneath the tinted shape. At
 * width 0 it is the shape alone, and borderDrawable is cleared. applyElevation must make elevation
 * follow the enabled state and translation Z the pressed state. onCompatShadowChanged, with
 * compatPadding on, must wrap the background in an InsetDrawable and pad the button by its shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.support.design.widget.VisibilityAwareImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LollipopFabImplTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final VisibilityAwareImageButton button = new VisibilityAwareImageButton(activity);
    private final LollipopFabImpl fab = new LollipopFabImpl(button, null);

    // the shape's tint, as GradientDrawable keeps it (no pixels: native graphics are not on every host)
    private static Object tintOf(Object shape) {
        // The constant state's mTint holds the tint list set on the shape, so assertSame can check
        // it is the very ColorStateList passed in.
        return ReflectionHelpers.getField(((GradientDrawable) shape).getConstantState(), "mTint");
    }

    @Test
    public void backgroundIsARippleOverTheTintedShapeWithABorderLayerWhenWide() {
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        // Width 2 is above zero, so a border layer is expected under the shape.
        fab.setBackgroundDrawable(red, null, Color.BLUE, 2);
        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        LayerDrawable layers = (LayerDrawable) ripple.getDrawable(0);
        assertSame(fab.borderDrawable, layers.getDrawable(0));
        assertSame(fab.shapeDrawable, layers.getDrawable(1));
        assertSame(red, tintOf(fab.shapeDrawable));

        ColorStateList green = ColorStateList.valueOf(Color.GREEN);
        // Width 0: the border is dropped and the ripple's content is the shape itself, now tinted
        // with the new list.
        fab.setBackgroundDrawable(green, null, Color.BLUE, 0);
        ripple = (RippleDrawable) button.getBackground();
        assertNull(fab.borderDrawable);
        assertSame(fab.shapeDrawable, ripple.getDrawable(0));
        assertSame(green, tintOf(ripple.getDrawable(0)));
    }

    @Test
    public void elevationFollowsTheStateAndCompatPaddingComesFromTheShadow() {
        activity.setContentView(button);
        // Set before the shadow changes, since the InsetDrawable and padding checked below depend
        // on it.
        fab.compatPadding = true;
        fab.setBackgroundDrawable(ColorStateList.valueOf(Color.RED), null, Color.BLUE, 0);
        fab.applyElevation(6f, 12f);
        // 300 ms lets the state-change animations run to their end before values are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(6f, button.getElevation(), 0f);
        assertEquals(0f, button.getTranslationZ(), 0f);

        button.setPressed(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(12f, button.getTranslationZ(), 0f);
        button.setPressed(false);
        // Pressed is released before disabling, so the elevation check sees only the disabled
        // state.
        button.setEnabled(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, button.getElevation(), 0f);
        button.setEnabled(true);
        // Re-enabled and settled so the shadow computation starts from elevation 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // elevation 6, no extra shadow: 6 at the sides, 6 * 1.5 above and below
        fab.onCompatShadowChanged();
        assertTrue(button.getBackground() instanceof InsetDrawable);
        assertEquals(6, button.getPaddingLeft());
        assertEquals(9, button.getPaddingTop());
        assertEquals(6, button.getPaddingRight());
        assertEquals(9, button.getPaddingBottom());
    }
}
