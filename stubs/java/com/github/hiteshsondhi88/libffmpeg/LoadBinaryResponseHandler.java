// Stand-in for the FFmpegAndroid library (com.github.hiteshsondhi88.libffmpeg), whose Android-only
// binaries can't run here: the callbacks of FFmpeg.loadBinary, empty until a caller overrides them.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onFailure() {
    }

    public void onSuccess() {
    }

    public void onFinish() {
    }
}
