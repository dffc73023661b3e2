/*
 * Base for the button look. The constructor settles which ShadowViewDelegate receives backgrounds,
 * and subclasses build the shape, ripple and border drawables through createShapeDrawable and
 * createBorderDrawable. updatePadding moves shadow insets from getPadding to onPaddingUpdated.
 * ShadowDelegateImpl reads view and compatPadding of its enclosing instance at each call.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;

/**
 * The look of a floating action button drawn on a VisibilityAwareImageButton: its shape, border,
 * ripple, elevation and shadow padding. A subclass decides how each is drawn.
 */
public abstract class FabImpl {
    /**
     * One shared instance for all buttons; it starts slow and speeds up.
     */
    static final TimeInterpolator interpolator = new FastOutLinearInInterpolator();

    /**
     * State sets are matched in order and the first match wins; pressed and focused also require
     * enabled, so a disabled button falls through to STATE_DISABLED.
     */
    static final int[] STATE_PRESSED = { android.R.attr.state_pressed, android.R.attr.state_enabled };
    static final int[] STATE_FOCUSED = { android.R.attr.state_focused, android.R.attr.state_enabled };
    static final int[] STATE_ENABLED = { android.R.attr.state_enabled };
    // Empty, so it matches every state the entries before it did not.
    static final int[] STATE_DISABLED = new int[0];

    final VisibilityAwareImageButton view;
    final ShadowViewDelegate shadowDelegate;
    Drawable shapeDrawable;
    Drawable rippleDrawable;
    Drawable borderDrawable;
    Drawable backgroundDrawable;
    float shadowSize;
    boolean compatPadding;
    /**
     * Reused by updatePadding, so no Rect is made per call.
     */
    private final Rect padding = new Rect();

    /**
     * Without a delegate of its own (null), the button itself takes the background and gives the
     * radius, through createShadowDelegate().
     */
    FabImpl(VisibilityAwareImageButton view, ShadowViewDelegate shadowViewDelegate) {
        this.view = view;
        // createShadowDelegate runs inside this constructor, before subclass field initializers,
        // so an override must not read subclass fields; view is already set at this point.
        this.shadowDelegate = shadowViewDelegate != null ? shadowViewDelegate : createShadowDelegate();
    }

    public abstract float getElevation();

    abstract void onStateChanged(int[] states);

    abstract void onDetached();

    abstract void applyElevation(float elevation, float pressedTranslationZ);

    /**
     * Does nothing until a subclass has made rippleDrawable; the one color is tinted for every
     * state.
     */
    void setRippleColor(int rippleColor) {
        if (rippleDrawable != null) {
            DrawableCompat.setTintList(rippleDrawable, ColorStateList.valueOf(rippleColor));
        }
    }

    abstract void onCompatShadowChanged();

    abstract void setBackgroundDrawable(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode, int rippleColor,
            int borderWidth);

    final void updatePadding() {
        // getPadding fills the shared Rect that onPaddingUpdated then reads, so the two work on
        // one set of insets.
        getPadding(padding);
        onPaddingUpdated(padding);
    }

    abstract void onPaddingUpdated(Rect padding);

    abstract boolean requiresShadowPadding();

    abstract void getPadding(Rect padding);

    /**
     * A white oval, so that a tint gives it its color.
     */
    final Drawable getContentBackground() {
        final GradientDrawable shape = createShapeDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.WHITE);
        return shape;
    }

    Drawable createBorderDrawable(int borderWidth, ColorStateList backgroundTint) {
        final GradientDrawable border = createShapeDrawable();
        border.setShape(GradientDrawable.OVAL);
        // The ring's color follows backgroundTint state by state.
        border.setStroke(borderWidth, backgroundTint);
        return border;
    }

    abstract GradientDrawable createShapeDrawable();

    abstract ShadowViewDelegate createShadowDelegate();

    /**
     * The delegate on the button itself: its radius is half its width, and the background is set on
     * it.
     */
    class ShadowDelegateImpl implements ShadowViewDelegate {
        @Override
        public float getRadius() {
            // Half the width as a float: a 56 px button gives 28.0 and a 57 px one 28.5; before
            // layout the width, and so the radius, is 0.
            return view.getWidth() / 2f;
        }

        @Override
        public boolean isCompatPaddingEnabled() {
            // Read at call time, so later changes to compatPadding are seen.
            return compatPadding;
        }

        @Override
        public void setBackgroundDrawable(Drawable background) {
            view.setBackground(background);
        }
    }
}
