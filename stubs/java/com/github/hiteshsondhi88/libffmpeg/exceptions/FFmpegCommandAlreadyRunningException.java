// Stand-in for the FFmpegAndroid library (com.github.hiteshsondhi88.libffmpeg), whose Android-only
// binaries can't run here: thrown by FFmpeg.execute while another command is still running.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
