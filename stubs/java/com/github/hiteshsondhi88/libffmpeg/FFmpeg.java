// Stand-in for the FFmpegAndroid library (com.github.hiteshsondhi88.libffmpeg), whose Android-only
// binaries can't run here: it runs the system's ffmpeg (/usr/bin/ffmpeg) on a background thread
// and reports back on the main looper, as the library did.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FFmpeg {

    private static final String BINARY = "/usr/bin/ffmpeg";
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean running = new AtomicBoolean(false);

    private FFmpeg() {
    }

    /** The context is not needed: the binary is the system's, not one unpacked into the app. */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        final File binary = new File(BINARY);
        // The library unpacks its bundled binary from the app's assets and throws this only when
        // the device's CPU is unsupported; here a missing system file is the only cause.
        if (!binary.isFile()) {
            throw new FFmpegNotSupportedException("No ffmpeg at " + BINARY);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                // Success rests only on the file's execute permission, since nothing is copied or
                // made executable here as the library does.
                if (binary.canExecute()) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    /** Runs ffmpeg with cmd as its arguments; refused while an earlier command still runs. */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (!running.compareAndSet(false, true)) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        final List<String> command = new ArrayList<String>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onStart();
                    }
                });
                StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        final String progress = line;
                        output.append(line).append('\n');
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e.getMessage());
                    exitCode = -1;
                }
                running.set(false);
                final String result = output.toString();
                final boolean success = exitCode == 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg").start();
    }

    public boolean isFFmpegCommandRunning() {
        return running.get();
    }
}
