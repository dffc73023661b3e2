/*
 * Passes each boolean result straight to ToggleSettings.setEnabled.
 */
package unnamed;

final class ToggleListener implements BooleanCallback {
    @Override
    public final void onResult(boolean enabled) {
        ToggleSettings.setEnabled(enabled);
    }
}
