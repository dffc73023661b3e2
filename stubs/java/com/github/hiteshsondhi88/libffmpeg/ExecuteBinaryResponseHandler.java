// Stand-in for the FFmpegAndroid library (com.github.hiteshsondhi88.libffmpeg), whose Android-only
// binaries can't run here: the callbacks of FFmpeg.execute, empty until a caller overrides them.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFinish() {
    }
}
