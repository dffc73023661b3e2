package unnamed;

final class ToggleListener implements BooleanCallback {
    ToggleListener() {
    }

    @Override
    public final void onResult(boolean z) {
        ToggleSettings.setEnabled(z);
    }
}
