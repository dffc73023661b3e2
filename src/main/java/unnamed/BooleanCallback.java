package unnamed;

interface BooleanCallback {
    void onResult(boolean z);
}
