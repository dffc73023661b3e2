/*
 * FabImpl.ShadowDelegateImpl implements it over the button itself; FabImpl uses whichever delegate
 * its constructor settled on.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The side of the button that a FabImpl draws on: its radius, its compat padding setting and its
 * background.
 */
public interface ShadowViewDelegate {
    float getRadius();

    boolean isCompatPaddingEnabled();

    void setBackgroundDrawable(Drawable background);
}
