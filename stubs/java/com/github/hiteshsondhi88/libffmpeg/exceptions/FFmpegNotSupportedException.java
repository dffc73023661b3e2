// Stand-in for the FFmpegAndroid library (com.github.hiteshsondhi88.libffmpeg), whose Android-only
// binaries can't run here: thrown by FFmpeg.loadBinary when the system has no ffmpeg to run.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
