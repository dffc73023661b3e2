/*
 * One static flag, false until setEnabled first runs.
 */
package unnamed;

/**
 * Keeps the switch ToggleListener sets.
 */
final class ToggleSettings {
    private static boolean enabled;

    static void setEnabled(boolean enabled) {
        ToggleSettings.enabled = enabled;
    }
}
