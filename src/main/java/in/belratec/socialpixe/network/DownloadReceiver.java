/*
 * When a broadcast arrives and a network is connected, starts a thread that downloads the
 * horizontal frame and then the vertical frame, using URLs stored in PreferenceStore. Files go
 * into the app-private "Images" directory. The directory path is saved to preferences on every
 * attempt that gets a response, and each orientation's file name is saved only after a 200
 * download. Failures are printed or swallowed, so the broadcast never reports an error.
 */
package in.belratec.socialpixe.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import in.belratec.socialpixe.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.PreferenceStore;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Returns false both when there is no active connected network and when the lookup throws.
     */
    private boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
        }
        return connected;
    }

    private void downloadPendingFiles(){



                // A new thread is started for every qualifying broadcast, so two close broadcasts
                // can download at the same time. The two orientations run one after the other
                // within a thread.
                Thread newThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty stored URL skips that orientation.
                        if(!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                            String imageURL = PreferenceStore.getInstance().getFrameHorizontalUri();
                            boolean isHorizontal = true;
                            // The file name is guessed from the URL, so a URL ending in
                            // /frames/land.png gives land.png.
                            String fileName = URLUtil.guessFileName( imageURL, null, null);
                            downloadFile(isHorizontal, fileName,imageURL);
                        }
                        if(!PreferenceStore.getInstance().getFrameVerticalUri().isEmpty()) {
                            String imageURL = PreferenceStore.getInstance().getFrameVerticalUri();
                            boolean isHorizontal = false;
                            String fileName = URLUtil.guessFileName( imageURL, null, null);
                            downloadFile(isHorizontal, fileName,imageURL);
                        }


                    }
                });
                newThread.start();

    }

    private void downloadFile(boolean  isHorizontal,String fileName,String imageURL){

        try {
            URL url = new URL(imageURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            ContextWrapper cw = new ContextWrapper(MyApplication.getAppContext());

            // getDir creates the private directory when it does not yet exist.
            File directory = cw.getDir("Images", Context.MODE_PRIVATE);
            Uri imageUri = Uri.parse(directory.getAbsolutePath());

            // Saved before the status check, so the path is recorded even for a non-200 response.
            PreferenceStore.getInstance().setFrameLocalPath(imageUri.toString());
            // Both orientations share the directory, so identical guessed names write to the same
            // file.
            File imagePath = new File(directory,fileName);

            // The file is opened, and so created or truncated, and its name saved to preferences
            // only on a 200 response; any other status leaves an earlier file and its name as
            // they were.
            if (responseCode == HttpURLConnection.HTTP_OK){
                FileOutputStream fileOutput = new FileOutputStream(imagePath);
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // Only the count returned by each read is written, because the last chunk can be
                // short. A 2500-byte image is copied as 1024, 1024 and then 452 bytes.
                while ( (bufferLength = inputStream.read(buffer)) != -1 ) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
                inputStream.close();
                if(isHorizontal) {
                    PreferenceStore.getInstance().setFrameHorizontalName(fileName);

                }else{
                    PreferenceStore.getInstance().setFrameVerticalName(fileName);
                }

            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            if(isNetworkAvailable(context)){
                downloadPendingFiles();
            }

        }catch (Exception e){

        }


    }
}
