/*
 * Drives a floating action button's elevation, background and padding through platform features
 * available from Lollipop onward. Elevation and the lift on press come from the view's own
 * elevation and translationZ. The background is a RippleDrawable that wraps a tinted shape plus an
 * optional border. applyElevation either sets these values directly or installs a
 * StateListAnimator. setBackgroundDrawable builds the ripple that onPaddingUpdated and
 * setRippleColor later reuse, so it must run before them. When the shadow delegate reports compat
 * padding, getPadding derives insets from the current elevation, and the ripple is wrapped in an
 * InsetDrawable with those insets.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.design.widget.ShadowDrawableWrapper;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LollipopFabImpl extends FabImpl {
    /**
     * This field is only assigned while compat padding is on, and each padding update replaces it
     * instead of changing it in place.
     */
    private InsetDrawable insetDrawable;

    public LollipopFabImpl(VisibilityAwareImageButton view, ShadowViewDelegate shadowViewDelegate) {
        super(view, shadowViewDelegate);
    }

    @Override
    public float getElevation() {
        // Reads the view's live elevation, so translationZ is not included; getPadding adds
        // shadowSize on top of this value.
        return this.view.getElevation();
    }

    @Override
    void onStateChanged(final int[] states) {
    }

    @Override
    void onDetached() {
    }

    @Override
    void applyElevation(final float elevation, final float pressedTranslationZ) {
        // On API 21 itself the values are set once for the current state, so they change again
        // only when this method is called again.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // Set elevation and translationZ directly instead of using a StateListAnimator
            if (this.view.isEnabled()) {
                this.view.setElevation(elevation);
                // A focused or pressed button is lifted by pressedTranslationZ; otherwise it rests
                // at its base elevation.
                if (this.view.isFocused() || this.view.isPressed()) {
                    this.view.setTranslationZ(pressedTranslationZ);
                }
                else {
                    this.view.setTranslationZ(0.0f);
                }
            }
            else {
                // A disabled button gets no elevation and no lift at all.
                this.view.setElevation(0.0f);
                this.view.setTranslationZ(0.0f);
            }
        }
        else {
            // A StateListAnimator uses the first added state set that matches the view, so the
            // specific pressed and focused entries are added ahead of the enabled and disabled
            // ones.
            final StateListAnimator stateListAnimator = new StateListAnimator();
            AnimatorSet animatorSet = new AnimatorSet();
            // Elevation jumps at once (0 ms) while translationZ animates to pressedTranslationZ
            // over 100 ms, and both start together.
            animatorSet
                    .play(ObjectAnimator.ofFloat(this.view, "elevation", elevation).setDuration(0L))
                    .with(ObjectAnimator
                            .ofFloat(this.view, View.TRANSLATION_Z, pressedTranslationZ).setDuration(100L));
            animatorSet.setInterpolator(interpolator);
            stateListAnimator.addState(STATE_PRESSED, animatorSet);
            animatorSet = new AnimatorSet();
            animatorSet
                    .play(ObjectAnimator.ofFloat(this.view, "elevation", elevation).setDuration(0L))
                    .with(ObjectAnimator
                            .ofFloat(this.view, View.TRANSLATION_Z, pressedTranslationZ).setDuration(100L));
            animatorSet.setInterpolator(interpolator);
            stateListAnimator.addState(STATE_FOCUSED, animatorSet);
            animatorSet = new AnimatorSet();
            final List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
            animators.add(ObjectAnimator.ofFloat(this.view, "elevation", elevation).setDuration(0L));
            // This applies only to API 22 through 24, and getTranslationZ() is read once here,
            // when the animator is built, not when the state later changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                // Holds the current translationZ before animating it back to zero
                animators.add(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, this.view.getTranslationZ()).setDuration(100L));
            }
            animators.add(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, 0.0f).setDuration(100L));
            // playSequentially runs the elevation step (0 ms), then the optional hold, then the
            // 100 ms return, so the whole set takes 100 ms, or 200 ms with the hold.
            animatorSet.playSequentially(animators.toArray(new ObjectAnimator[0]));
            animatorSet.setInterpolator(interpolator);
            stateListAnimator.addState(STATE_ENABLED, animatorSet);
            animatorSet = new AnimatorSet();
            // When disabled, both values drop to 0 with no animation.
            animatorSet
                    .play(ObjectAnimator.ofFloat(this.view, "elevation", 0.0f).setDuration(0L))
                    .with(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, 0.0f).setDuration(0L));
            animatorSet.setInterpolator(interpolator);
            stateListAnimator.addState(STATE_DISABLED, animatorSet);
            this.view.setStateListAnimator(stateListAnimator);
        }
        // Padding depends on elevation through getPadding, so it is refreshed whenever the
        // elevation is reapplied under compat padding.
        if (this.shadowDelegate.isCompatPaddingEnabled()) {
            this.updatePadding();
        }
    }

    @Override
    void setRippleColor(final int rippleColor) {
        // Only the RippleDrawable built by setBackgroundDrawable can be recoloured in place; any
        // other drawable is passed to the superclass.
        if (this.rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable)this.rippleDrawable).setColor(ColorStateList.valueOf(rippleColor));
        }
        else {
            super.setRippleColor(rippleColor);
        }
    }

    @Override
    void onCompatShadowChanged() {
        this.updatePadding();
    }

    @Override
    void setBackgroundDrawable(final ColorStateList backgroundTint, final PorterDuff.Mode backgroundTintMode, final int rippleColor,
            final int borderWidth) {
        // The content background is wrapped so that tint can be applied through DrawableCompat,
        // and a null tint mode leaves the wrapper's mode unchanged.
        this.shapeDrawable = DrawableCompat.wrap(this.getContentBackground());
        DrawableCompat.setTintList(this.shapeDrawable, backgroundTint);
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(this.shapeDrawable, backgroundTintMode);
        }
        Drawable content;
        // A positive borderWidth stacks the border under the shape in a LayerDrawable; zero or a
        // negative width clears any border left from an earlier call.
        if (borderWidth > 0) {
            this.borderDrawable = this.createBorderDrawable(borderWidth, backgroundTint);
            content = new LayerDrawable(new Drawable[] { this.borderDrawable, this.shapeDrawable });
        }
        else {
            this.borderDrawable = null;
            content = this.shapeDrawable;
        }
        // With a null mask, the ripple is bounded by its content layer.
        this.rippleDrawable = new RippleDrawable(ColorStateList.valueOf(rippleColor), content, null);
        this.backgroundDrawable = this.rippleDrawable;
        this.shadowDelegate.setBackgroundDrawable(this.rippleDrawable);
    }

    @Override
    void onPaddingUpdated(final Rect padding) {
        if (this.shadowDelegate.isCompatPaddingEnabled()) {
            // Each update builds a new InsetDrawable around the same ripple, so successive
            // paddings replace each other instead of adding up.
            this.insetDrawable = new InsetDrawable(this.rippleDrawable, padding.left, padding.top, padding.right, padding.bottom);
            this.shadowDelegate.setBackgroundDrawable(this.insetDrawable);
        }
        else {
            this.shadowDelegate.setBackgroundDrawable(this.rippleDrawable);
        }
    }

    @Override
    boolean requiresShadowPadding() {
        // This is always false here; shadow padding comes only from getPadding when compat padding
        // is on.
        return false;
    }

    @Override
    void getPadding(final Rect padding) {
        if (this.shadowDelegate.isCompatPaddingEnabled()) {
            // hPadding fills both the left and right sides and vPadding both the top and bottom,
            // so the insets are symmetric, and Math.ceil rounds any fraction up, so 2.1 becomes 3
            // pixels.
            final float maxShadowSize = this.shadowDelegate.getRadius();
            final float elevation = this.getElevation() + this.shadowSize;
            final int hPadding = (int)Math.ceil(ShadowDrawableWrapper.calculateHorizontalPadding(elevation, maxShadowSize, false));
            final int vPadding = (int)Math.ceil(ShadowDrawableWrapper.calculateVerticalPadding(elevation, maxShadowSize, false));
            padding.set(hPadding, vPadding, hPadding, vPadding);
        }
        else {
            padding.set(0, 0, 0, 0);
        }
    }

    @Override
    GradientDrawable createShapeDrawable() {
        return new StatefulShapeDrawable();
    }

    @Override
    ShadowViewDelegate createShadowDelegate() {
        return new ShadowDelegateImpl();
    }

    /**
     * Reports itself as stateful even without state colors, so the view passes state changes to it
     * and the tint list applied in setBackgroundDrawable can follow the pressed and focused
     * states.
     */
    static class StatefulShapeDrawable extends GradientDrawable {
        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
