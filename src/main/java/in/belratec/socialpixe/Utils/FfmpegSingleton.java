/*
 * Keeps one FFmpeg wrapper in a static field and forwards the progress and result of each command
 * to a single static listener. createFfmpeg, called directly or through getFfmpeg on first use,
 * must run before execFFmpegBinary, because execute is called on the static ffmpeg field.
 * createFfmpeg also asks the library to load its binary and shows a blocking alert when the device
 * is not supported. Both ffmpeg and the active listener are static, so every caller in the process
 * shares them.
 */
package in.belratec.socialpixe.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import in.belratec.socialpixe.MyApplication;
import in.belratec.socialpixe.R;

import java.util.ArrayList;
import java.util.List;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

/**
 * Holds one process-wide FFmpeg in a static field. Command callbacks go to the single static
 * listener, not to mListeners.
 */
public class FfmpegSingleton {

    /**
     * Records each added listener; callbacks are never sent through this list.
     */
    private List<FfmpegSingletonListener> mListeners = new ArrayList<FfmpegSingletonListener>();
    private static FfmpegSingleton mInstance=null;
    /**
     * Null until createFfmpeg assigns it; public and static, so any code can read or replace the
     * shared instance.
     */
    public static FFmpeg ffmpeg = null;
    private static FfmpegSingletonListener ffmpegSingletonListener;


    public interface FfmpegSingletonListener{
        void onFfmpegError(String error);
        void onFfmpegSuccess(String success);
        void onFfmpegProgress(String progress);
    }



    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized FfmpegSingleton getInstance(){
        if(null == mInstance){
            mInstance = new FfmpegSingleton();
        }
        return mInstance;
    }

    public void addListener(FfmpegSingletonListener listener) {
        mListeners.add(listener);
        // Only the most recently added listener receives callbacks, until it is removed or another
        // is added.
        ffmpegSingletonListener = listener;
    }
    /**
     * The active listener is cleared only when it is the one being removed. Removing an older
     * listener leaves the newest one in place, and removing the newest does not hand callbacks
     * back to an older one.
     */
    public void removeListener(FfmpegSingletonListener listener) {
        mListeners.remove(listener);
        if (ffmpegSingletonListener == listener)
            ffmpegSingletonListener = null;
    }


    /**
     * Requires ffmpeg to have been set by createFfmpeg or getFfmpeg first. If a command is already
     * running, the exception is swallowed and no listener method is called.
     */
    public void execFFmpegBinary(final String[] command) {

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    if(ffmpegSingletonListener !=null){
                        // A final progress update goes out before the success call, so progress
                        // displays end before the success callback runs.
                        ffmpegSingletonListener.onFfmpegProgress("Finished");
                        ffmpegSingletonListener.onFfmpegSuccess("Suucess");
                    }

                }

                @Override
                public void onFailure(String message) {
                    if(ffmpegSingletonListener !=null){
                        // The library's message gets a prefix, so "x" is reported as "Failed x".
                        ffmpegSingletonListener.onFfmpegError("Failed "+message);
                    }

                }

                @Override
                public void onProgress(String message) {
                    if(ffmpegSingletonListener !=null){
                        ffmpegSingletonListener.onFfmpegProgress(message);
                    }
                }

                @Override
                public void onStart() {
                    if(ffmpegSingletonListener !=null){
                        ffmpegSingletonListener.onFfmpegProgress("Starting");
                    }
                }

                // Called after onSuccess or onFailure, which have already reported the outcome.
                @Override
                public void onFinish() {
                    // ffmpeg Finished
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // ignored while a command is already running
        }
    }


        /**
         * The FFmpeg instance is built from the application context. The passed context is used
         * only to build the alert, so it must be one that can host a dialog.
         */
        public void createFfmpeg(final Context context) {

            try {
                // The field is assigned before loadBinary is requested, so it can be non-null even
                // when loading then fails.
                ffmpeg = FFmpeg.getInstance(MyApplication.getAppContext());
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    @Override
                    public void onFailure() {
                        showUnsupportedExceptionDialog(context);
                    }
                });
            } catch (FFmpegNotSupportedException e) {
                showUnsupportedExceptionDialog(context);
            }
        }


    /**
     * The same string is used as title and message. The dialog cannot be cancelled, so only OK
     * closes it, and the empty click handler adds no other action.
     */
    private void showUnsupportedExceptionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(context.getString(R.string.device_not_supported))
                .setMessage(context.getString(R.string.device_not_supported))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();

    }

    /**
     * Creates the instance on first use only. A non-null result does not show that the binary
     * loaded, because failure is reported through the dialog rather than by the return value.
     */
    public FFmpeg getFfmpeg(Context context){
        if(ffmpeg == null){
            createFfmpeg(context);
        }
        return ffmpeg;
    }
}
