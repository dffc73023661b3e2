/*
 * Utility singleton for an Android photo and video app. It covers bitmap decoding, downscaling,
 * EXIF rotation and circular crops, copying picked media into a socialPixe folder on external
 * storage, relative time text, number parsing, permission checks and keyboard helpers. getInstance
 * creates the object lazily and, on that first call, caches the internal files path and the screen
 * width in pixels; setImageDimension reads that width. getPath resolves a picked Uri by its
 * provider, checks the size with isFileTooLarge, copies the file with
 * copyFileOneLocationToAnotherLocation or savefile, and calls showAlert when it ends with an empty
 * path. The bitmap decoders share calculateInSampleSize.
 */
package in.belratec.socialpixe.Utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import in.belratec.socialpixe.MyApplication;
import in.belratec.socialpixe.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import android.support.v4.content.PermissionChecker;

/**
 * Holds no per-call state, so every instance method works from its arguments, the application
 * object and the statics filled in getInstance.
 */
public class Utils {
    /**
     * These values equal Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    public static int SHORT_TOAST = 0;
    public static int LONG_TOAST = 1;
    /**
     * Created lazily by getInstance; the two statics below are set in that same first call.
     */
    private static Utils instance = null;
    /**
     * Absolute path of the app's internal files directory, captured once at first getInstance.
     */
    private static String basePath;
    /**
     * Screen width converted from dp to pixels at first getInstance and kept for the process; for
     * example 360 dp at 480 dpi gives 1080. It stays 0 until getInstance has run.
     */
    private static int screenWidthPixels;


    /**
     * Picks the BitmapFactory subsampling factor for a box of pixelsX by pixelsY. It needs
     * outWidth and outHeight already filled by an earlier decode. It starts from 1 when the image
     * fits, else from the smaller of the rounded width and height ratios, then steps up until the
     * sampled pixel count is at most twice the box area.
     */
    private int calculateInSampleSize(BitmapFactory.Options bitmapFactoryOptions, int pixelsX,
                                      int pixelsY) {
        int heightRatio;
        int inSampleSize;
        float totalPixels;
        final int bitmapHeight = bitmapFactoryOptions.outHeight;
        final int bitmapWidth = bitmapFactoryOptions.outWidth;
        if (bitmapHeight <= pixelsY && bitmapWidth <= pixelsX) {
            inSampleSize = 1;
        } else {
            // Example: a 3000x2000 image into 240x180 gives height ratio round(11.1)=11 and width
            // ratio round(12.5)=13, so 11 is kept, the ratio that leaves the larger bitmap.
            heightRatio = Math.round((float) bitmapHeight / (float) pixelsY);
            inSampleSize = Math.round((float) bitmapWidth / (float) pixelsX);
            if (heightRatio < inSampleSize) {
                inSampleSize = heightRatio;
            }
        }
        totalPixels = bitmapFactoryOptions.outWidth * bitmapFactoryOptions.outHeight;
        final int desired = (pixelsX * pixelsY * 2);
        // Continuing the example: 6,000,000 / 121 = 49,587 is below 240*180*2 = 86,400, so the
        // loop does not run and 11 is returned.
        while (totalPixels / (inSampleSize * inSampleSize) > desired) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Returns true only for an existing file whose size in whole mebibytes exceeds 20. The two
     * integer divisions drop fractions, so a 20.9 MiB file counts as 20 and passes. A null or
     * empty path gives false.
     */
    private boolean isFileTooLarge(String path) {
        if (path == null || path.isEmpty())
            return false;
        File localFile = new File(path);
        if (localFile != null && localFile.exists()) {
            long size = localFile.length();
            if (size > 0) {
                size = size / 1024;
                size = size / 1024;
                if (size > 20)
                    return true;
            }
        }
        return false;
    }

    /**
     * Lazy, first-call initialisation with no locking. Later calls return the same object and
     * leave the cached statics as they were.
     */
    public static Utils getInstance() {
        if (instance == null) {
            // instance must be assigned before the line that calls getInstance again. That inner
            // call then returns this object instead of recursing.
            instance = new Utils();
            basePath = MyApplication.getInstance().getFilesDir().getAbsolutePath();
            // screenWidthDp reflects the orientation at the moment of the first call, and the
            // result is never refreshed.
            int width = MyApplication.getInstance().getResources().getConfiguration().screenWidthDp;
            screenWidthPixels = getInstance().convertDpToPixel(width, MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * Maps a name to the full-size or thumbnail path under socialPixe/image, both of which also
     * create the directory.
     */
    private File getOutputMediaFile(boolean isThumbnailImage, String fileName) {
        String imagePath = "";
        if (isThumbnailImage)
            imagePath = getLocalThumbnailImagePath(fileName);
        else
            imagePath = getLocalImagePath(fileName);
        return new File(imagePath);
    }

    /**
     * The context is cast to AppCompatActivity. Any other kind of context throws, the catch
     * swallows it, and no dialog appears. runOnUiThread lets getPath call this from a worker
     * thread.
     */
    private void showAlert(final Context context) {
        try {
            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The only button is OK with a null listener, so it just dismisses the dialog.
                    new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Large file")
                            .setMessage(MyApplication.getInstance().getString(R.string.select_max_five_minutes_image))
                            .setNegativeButton(android.R.string.ok, null).show();
                }
            });
        } catch (Exception ex) {
        }
    }

    public boolean addPermission(List<String> permissionsList, String permission) {
        // Below Android M, permissions are granted at install, so value stays true and the list is
        // not touched.
        boolean value = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Marshmallow+
            if (getTargetSdkVersion() >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                value = MyApplication.getInstance().checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, use the compat permission check
                value = PermissionChecker.checkSelfPermission(MyApplication.getInstance(), permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }

        // Only permissions that are denied are appended, so a caller can gather all missing ones
        // in one list and request them together. Calling twice with the same denied permission
        // adds it twice.
        if (!value) {
            permissionsList.add(permission);
        }
        return value;
    }

    /**
     * Check to see if the device has a camera hardware
     *
     * @param context the context of the application
     * @return a boolean value is returned : True if the camera hardware is present, False if not
     */
    public boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Checks if a file exists or not
     *
     * @param path
     * @return
     */
    public boolean checkIfFileExists(String path) {
        // A null path throws NullPointerException from the File constructor. The null check below
        // can never fail after a constructor call.
        File file = new File(path);
        if (file != null)
            return file.exists();
        else
            return false;
    }

    /**
     * Scales the image down, applies its EXIF rotation and overwrites the file as JPEG
     *
     * @param pathImage
     * @return
     */
    public String compressImage(String pathImage) {

        // A null path throws here. An empty path returns at once without touching any file. The
        // method fits the image into 240x180, rotates it by EXIF, and rewrites the same path as
        // JPEG.
        if (pathImage.isEmpty())
            return "";

        int originalHeight = 0;
        int originalWidth = 0;

        Bitmap sourceBitmap = null;
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and returns null,
        // so sourceBitmap is still null after this line.
        sourceBitmap = BitmapFactory.decodeFile(pathImage, bfo);
        // only the bounds are decoded here, so the size comes from the options
        originalHeight = bfo.outHeight;
        originalWidth = bfo.outWidth;
        int newHeight = originalHeight;
        int newWidth = originalWidth;
        float originalImageSizeRatio = (float) originalWidth / (float) originalHeight;
        // Fits the image inside 240x180 while keeping its aspect ratio. Example: 3000x4000 has
        // ratio 0.75, below 1.333, giving width (int)(180/4000*3000)=135 and height 180. 1920x1080
        // has ratio 1.78, giving height 135 and width 240. An image already within the box keeps
        // its size.
        if (newHeight > 180 || newWidth > 240) {

            if (originalImageSizeRatio < (float) 240 / (float) 180) {
                newWidth = (int) (180.0f / newHeight * newWidth);
                newHeight = 180;
            } else if (originalImageSizeRatio > (float) 240 / (float) 180) {
                newHeight = (int) (240.0f / newWidth * newHeight);
                newWidth = 240;
            } else {
                newHeight = 180;
                newWidth = 240;
            }
        }

        int maxheight = newHeight;
        int maxwidth = newWidth;
        // The sample size is worked out from the bounds of the first decode against the fitted
        // target size.
        bfo.inSampleSize = calculateInSampleSize(bfo, maxwidth, maxheight);
        bfo.inJustDecodeBounds = false;

        bfo.inDither = false;
        // A 16 KiB scratch buffer that the decoder uses while reading the file.
        bfo.inTempStorage = new byte[16 * 1024];
        try {
            // An OutOfMemoryError is caught here, and sourceBitmap then stays null from the bounds
            // pass. The check below returns "" and leaves the file unchanged.
            sourceBitmap = BitmapFactory.decodeFile(pathImage, bfo);
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        // Not an image, or too large to decode: the file is left as it is.
        if (sourceBitmap == null)
            return "";
        Bitmap scaledBitmap = null;
        try {
            // The canvas bitmap is exactly the fitted size, so the output dimensions are fixed
            // here whatever sample size the decoder used.
            scaledBitmap = Bitmap.createBitmap(maxwidth, maxheight, Bitmap.Config.ARGB_8888);

        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }

        // After the full decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // ratios map the decoded bitmap onto the target.
        float ratioX = maxwidth / (float) bfo.outWidth;
        float ratioY = maxheight / (float) bfo.outHeight;
        float middleX = maxwidth / 2.0f;
        float middleY = maxheight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the canvas middle, and the matrix scales around that same
        // point. Example: a 480x360 decode into 240x180 is drawn at (-120,-90), and scaling by 0.5
        // about (120,90) maps it exactly onto 0..240 by 0..180.
        float left = middleX - sourceBitmap.getWidth() / 2;
        float top = middleY - sourceBitmap.getHeight() / 2;

        canvas.drawBitmap(sourceBitmap, left, top,
                new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif = null;

        try {
            exif = new ExifInterface(pathImage);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);

            Matrix matrix = new Matrix();
            // Any other value, including the 0 default when the tag is missing, leaves an identity
            // matrix and an unrotated copy.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // With filtering on, a 90 or 270 degree rotation swaps the dimensions, so 240x180
            // becomes 180x240. An IOException from reading EXIF skips this step and keeps the
            // unrotated bitmap.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        File oldFile = new File(pathImage);
        // The original is removed first, so the stream below creates a new file at the same path.
        if (oldFile.exists()) oldFile.delete();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(pathImage);
            // The output is always JPEG at quality 80, whatever the original format or file
            // extension.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every path through the method returns "", so callers learn the outcome only from the
        // file on disk.
        return "";
    }

    /**
     * Converts dimen value to int value
     *
     * @param dimensionIdentifier
     * @return
     */
    public int convertDimenToInt(int dimensionIdentifier) {
        // getDimensionPixelSize converts the resource to pixels and rounds it to an int. A
        // non-zero dimension gives at least 1 pixel.
        return MyApplication.getInstance().getResources().getDimensionPixelSize(dimensionIdentifier);
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context (the application's display metrics are used)
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public int convertDpToPixel(int dp, Context context) {
        Resources resources = MyApplication.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The cast truncates: 100 dp at 420 dpi is 262.5, which gives 262.
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    /**
     * Converts a drawable into a bitmap
     *
     * @param drawable
     * @return
     */
    public Bitmap convertDrawableToBitmap(Drawable drawable) {
        try {
            if (drawable instanceof BitmapDrawable) {
                // The drawable's own bitmap is returned, so the caller shares it with the
                // drawable.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Drawables with no intrinsic size report -1, which makes createBitmap throw. The
            // outer catch then returns null. ARGB_4444 uses 2 bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
            try {
                Canvas canvas = new Canvas(bitmap);
                // setBounds changes the bounds of the caller's drawable. If drawing fails, the
                // still blank bitmap is returned.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (OutOfMemoryError | Exception e) {
            }
            return bitmap;
        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px      A value in px (pixels) unit. Which we need to convert into dp
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Unlike convertDpToPixel, this uses the given context's metrics. For example, 300 px at
        // 480 dpi is 100 dp.
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Copy a file from one location to another
     *
     * @param inputPath
     * @return
     */
    public String copyFileOneLocationToAnotherLocation(String inputPath) {

        java.io.InputStream in = null;
        java.io.OutputStream out = null;
        String filePath = "";
        try {
            //create output directory if it doesn't exist
            filePath = Environment.getExternalStorageDirectory() + "/socialPixe/";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name follows the yyyy_MM_dd_HH_mm_ss pattern with a .mp4 extension for any kind
            // of source file.
            filePath = filePath + Utils.getInstance().generateUUIDStringDateTime() + ".mp4";

            File outputFile = new File(filePath);

            // A null inputPath, which getPath can pass after a failed _data lookup, throws here.
            // The catch then returns "".
            File dir1 = new File(inputPath);
            in = new FileInputStream(dir1);

            out = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // Setting the stream to null after each close keeps the catch block from closing it a
            // second time.
            in.close();
            in = null;

            // write the output file (You have now copied the file)
            out.close();
            out = null;

        } catch (Exception ex) {
            // No copy, so no path: getPath then shows its alert.
            filePath = "";
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }

        return filePath;
    }

    /**
     * Convert a bitmap to drawable
     *
     * @param bitmap
     * @return
     */
    public Drawable covertBitmapToDrawable(Context context, Bitmap bitmap) {
        try {
            // The bitmap is wrapped with the context's resources so that it is drawn at the
            // display density.
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    /**
     * Create circle image from bitmap
     *
     * @param bitmap
     * @return
     */
    public Bitmap createCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        // The width is used as the circle's diameter and for a square source and destination rect,
        // while the output keeps the original height. A 100x150 input gives a 100x150 result with
        // a 100-pixel circle at the top and transparency below.
        Bitmap output = Bitmap.createBitmap(width,
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final int centre = width / 2;
        final Rect rect = new Rect(0, 0, width, width);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so only the circle drawn next is opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // Only the circle's opaque alpha matters: SRC_IN then keeps source pixels only where this
        // mask was painted.
        canvas.drawCircle(centre, centre, centre, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Decodes scaled bitmap
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public Bitmap decodeScaledBitmapFromFile(String path, int reqWidth,
                                             int reqHeight) {
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // This first decode runs with bounds-only off, so it decodes the whole bitmap. Only
            // its outWidth and outHeight are used, by calculateInSampleSize.
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmapOptions.inDither = true;
            BitmapFactory.decodeFile(path, bitmapOptions);
            // Example: 2000x1500 into 500x500 gives ratios 3 and 4, so 3. Then 3,000,000/9 =
            // 333,333 is under 500,000, so 3 is kept. Any error, including out-of-memory, makes
            // the method return null.
            bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, reqWidth,
                    reqHeight);
            return BitmapFactory.decodeFile(path, bitmapOptions);
        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    /**
     * Decodes scaled bitmap
     *
     * @param path
     * @return Bitmap
     */
    public Bitmap decodeScaledBitmapFromSdCard(String path) {
        try {
            // A full-size decode with default options. It returns null when the file is missing or
            // is not an image, and out-of-memory is caught.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    /**
     * Generate Unique ID
     *
     * @return
     */
    public String generateUUIDStringDateTime() {
        // Uses one-second resolution in the default locale and time zone, so two calls within the
        // same second return the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return sdf.format(new Date());
    }

    /**
     * Get the last 10 digits of the phone number
     *
     * @param phNumber
     * @return String
     */
    public String get10DigitPhoneNumber(String phNumber) {
        String phone = "";
        if (phNumber != null && !phNumber.isEmpty()) {
            // Only spaces and hyphens are removed. Example: "+1 555-123-4567" becomes
            // "+15551234567", and its last 10 characters are "5551234567". Shorter input is
            // returned as cleaned, and null or empty input gives "".
            phone = phNumber.replaceAll(" ", "").replaceAll("-", "");
            if (phone.length() >= 10) {
                int len = phone.length();
                phone = phone.substring(len - 10, len);
            }
        }
        return phone;
    }

    //Get App Version
    public String getAppVersion() {
        // "1.0" is returned whenever the package lookup throws.
        String version = "1.0";
        try {
            PackageInfo pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
        }
        return version.toString();
    }

    // Returns true once more than four minutes have passed since the timestamp
    public boolean getCancelNotification(Long lastMsgTimeStamp) {
        boolean show = false;
        if (lastMsgTimeStamp != null) {

            Date currentDate = new Date();
            // A timestamp in the future makes the difference negative, and then none of the checks
            // below pass.
            long diffInMs = currentDate.getTime() - lastMsgTimeStamp;

            long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMs);

            long years = diffInDays / 365;

            long daysLeftInYear = diffInDays % 365;
            long months = daysLeftInYear / 30;

            long daysLeftInMonth = daysLeftInYear % 30;
            long weeks = daysLeftInMonth / 7;

            long days = daysLeftInMonth % 7;
            // hours counts whole hours in the total difference, so any gap of a day or more
            // already sets show. The year, month, week and day checks add no other case.
            long hours = diffInMs / (1000 * 60 * 60);

            long minsLeftAfterHrs = diffInMs % (1000 * 60 * 60);

            long minutes = minsLeftAfterHrs / (1000 * 60);
            //Year
            if (years > 0)
                show = true;
            //Month
            if (months > 0)
                show = true;
            //Week
            if (weeks > 0)
                show = true;
            //Days
            if (days > 0)
                show = true;
            //Hour
            if (hours > 0)
                show = true;
            //min
            if (minutes > 4)
                show = true;


        }
        return show;
    }

    /**
     * Get the value of the data column for this Uri.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try {
            Cursor cursor = null;
            // Reads the legacy _data column, the file path kept by MediaStore-style providers.
            final String column = "_data";
            final String[] projection = {column};

            try {
                // Any failure, such as a missing column, a null uri or a provider exception,
                // reaches the outer catch and gives null. So do an empty result and a null cursor.
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndexOrThrow(column);
                    return cursor.getString(index);
                }
            } finally {
                // The finally block closes the cursor even when the early return above is taken.
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Returns only the largest non-zero unit, with years as 365 days and months as 30 days, and
     * singular wording for exactly 1. Examples: 45 days gives "1 month ago", 10 days gives "1 week
     * ago", 3 h 20 min gives "3 hours ago", 90 s gives "1 minute ago", and 30 s or a future time
     * gives "few seconds ago".
     */
    public String getDateDiffString(long lastSeenTimestamp) {
        String returnValue = "";

        Date currentDate = new Date();
        long diffInMs = currentDate.getTime() - lastSeenTimestamp;

        long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMs);

        long years = diffInDays / 365;
        if (years > 0 && years < 2)
            returnValue += years + " year ";
        else if (years > 1)
            returnValue += years + " years ";
        if (returnValue.isEmpty()) {
            long daysLeftInYear = diffInDays % 365;
            long months = daysLeftInYear / 30;
            if (months > 0 && months < 2)
                returnValue += months + " month ";
            else if (months > 1)
                returnValue += months + " months ";
            if (returnValue.isEmpty()) {

                long daysLeftInMonth = daysLeftInYear % 30;
                long weeks = daysLeftInMonth / 7;
                if (weeks > 0 && weeks < 2)
                    returnValue += weeks + " week ";
                else if (weeks > 1)
                    returnValue += weeks + " weeks ";
                if (returnValue.isEmpty()) {

                    long days = daysLeftInMonth % 7;
                    if (days > 0 && days < 2)
                        returnValue += days + " day ";
                    else if (days > 1)
                        returnValue += days + " days ";
                    if (returnValue.isEmpty()) {

                        // This point is reached only when the difference is under one day, so
                        // hours here is at most 23.
                        long hours = diffInMs / (1000 * 60 * 60);
                        if (hours > 0 && hours < 2)
                            returnValue += hours + " hour ";
                        else if (hours > 1)
                            returnValue += hours + " hours ";
                        if (returnValue.isEmpty()) {

                            long minsLeftAfterHrs = diffInMs % (1000 * 60 * 60);

                            long minutes = minsLeftAfterHrs / (1000 * 60);
                            if (minutes > 0 && minutes < 2)
                                returnValue += minutes + " minute ";
                            else if (minutes > 1)
                                returnValue += minutes + " minutes ";
                            if (returnValue.isEmpty())
                                returnValue = "few seconds ";
                        }
                    }
                }
            }
        }

        return returnValue + "ago";
    }

    /**
     * Get the integer value of string
     *
     * @param str
     * @return int
     */

    public int getIntegerValueOfString(String str) {
        int value = 0;
        // Null or empty input gives 0. So does any text that Integer.valueOf rejects, such as
        // "4.2", " 12" or a value out of int range.
        if (str == null || str.isEmpty())
            str = "0";
        try {
            value = Integer.valueOf(str);
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * Get the path of local image
     *
     * @param imageName
     * @return
     */
    public String getLocalImagePath(String imageName) {
        if (imageName == null || imageName.isEmpty())
            return "";

        // The image directory is created as a side effect of just asking for a path.
        String imagePath = Environment.getExternalStorageDirectory() + "/socialPixe/image/";

        //Create image directory if not exists
        File file = new File(imagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The check looks for ".jpg" anywhere in the name. "abc" becomes "abc.jpg", and
        // "a.jpg.png" is kept as it is.
        if (!imageName.contains(".jpg"))
            imagePath += imageName + ".jpg";
        else
            imagePath += imageName;
        return imagePath;
    }

    /**
     * Get the path of local thumbnail image
     *
     * @param imageName
     * @return
     */
    public String getLocalThumbnailImagePath(String imageName) {
        if (imageName == null || imageName.isEmpty())
            return "";

        // Thumbnails share the full-image directory and differ only by the _thumbnail suffix.
        String thumbnailImagePath = Environment.getExternalStorageDirectory() + "/socialPixe/image/";

        //Create thumbnail image directory if not exists
        File file = new File(thumbnailImagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Examples: "abc.jpg" becomes "abc_thumbnail.jpg", "abc" becomes "abc_thumbnail.jpg", and
        // "abc_thumbnail.jpg" stays unchanged. replace rewrites every ".jpg" in the name.
        if (imageName.contains(".jpg") && !imageName.contains("_thumbnail.jpg"))
            imageName = imageName.replace(".jpg", "_thumbnail.jpg");

        if (!imageName.contains("_thumbnail.jpg"))
            thumbnailImagePath += imageName + "_thumbnail.jpg";
        else
            thumbnailImagePath += imageName;
        return thumbnailImagePath;
    }


    /**
     * Get the long value of string
     *
     * @param str
     * @return long
     */

    public long getLongValueOfString(String str) {
        long value = 0;
        // Same rules as getIntegerValueOfString but over the long range: null, empty or unparsable
        // text gives 0.
        if (str == null || str.isEmpty())
            str = "0";
        try {
            value = Long.valueOf(str);
        } catch (Exception ex) {
        }

        return value;
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access Framework Documents,
     * as well as the _data field for the MediaStore and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           from select picture
     * @param isImageTaken  boolean
     * @return String path
     */
    @SuppressLint("NewApi")
    public String getPath(Context context, Uri uri, boolean isImageTaken) {
        // Every branch ends in a copy under socialPixe or in "". Files from the size check and the
        // _data lookup go through copyFileOneLocationToAnotherLocation, and Drive files go through
        // savefile without a size check. A Uri with a scheme other than content or file keeps "",
        // which also leads to the alert.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String path = "";

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id looks like "primary:DCIM/a.jpg". Only the primary volume is
                // handled, so a document on any other volume keeps path "".
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    if (isFileTooLarge(path))
                        path = "";
                    else
                        path = copyFileOneLocationToAnotherLocation(path);
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {

                // A numeric id is appended to the public downloads Uri before the _data lookup.
                final String id = DocumentsContract.getDocumentId(uri);
                // Newer versions give ids that are not numbers; those are looked up as they are.
                final Uri contentUri = TextUtils.isDigitsOnly(id) ? ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)) : uri;

                path = getDataColumn(context, contentUri, null, null);
                if (isFileTooLarge(path))
                    path = "";
                else
                    path = copyFileOneLocationToAnotherLocation(path);
            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" gives the type "image", and "42" is the _id used in the
                // selection.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                // The type must agree with isImageTaken. Otherwise contentUri stays null, the
                // lookup yields no path, and the result is "" and the alert.
                if ("image".equals(type) && isImageTaken) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type) && !isImageTaken) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]};

                path = getDataColumn(context, contentUri, selection, selectionArgs);
                if (isFileTooLarge(path))
                    path = "";
                else
                    path = copyFileOneLocationToAnotherLocation(path);
            }else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A Drive document is copied from its stream. Any other provider returns "" here,
                // and the code then falls back to the _data lookup.
                path = copyGoogleDriveFile(context, uri);
                if (path.isEmpty()) {
                    path = getDataColumn(context, uri, null, null);
                    if (isFileTooLarge(path))
                        path = "";
                    else
                        path = copyFileOneLocationToAnotherLocation(path);
                }
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {

            path = copyGoogleDriveFile(context, uri);
            if (path.isEmpty()) {
                path = getDataColumn(context, uri, null, null);
                if (isFileTooLarge(path))
                    path = "";
                else
                    path = copyFileOneLocationToAnotherLocation(path);
            }
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
            if (isFileTooLarge(path))
                path = "";
            else
                path = copyFileOneLocationToAnotherLocation(path);

        }
        // An empty path covers a file that is too large, a failed lookup, a failed copy and an
        // unknown scheme, so the same alert appears in every one of those cases.
        if (path.isEmpty())
            showAlert(context);
        return path;
    }


    /**
     * Looks up the platform's status_bar_height dimension by name. It gives 0 below Lollipop or
     * when the resource is not found, because getIdentifier returns 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
     * Gets target sdk version
     *
     * @return int
     */
    public int getTargetSdkVersion() {
        // 22 is the fallback if the app's own package info cannot be read. addPermission relies on
        // this value.
        int targetSdkVersion = 22;
        try {
            final PackageInfo info = MyApplication.getInstance().getPackageManager().getPackageInfo(
                    MyApplication.getInstance().getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * Decodes with a power-of-two sample size, doubling while both halved dimensions still reach
     * reqSize. Example: 4000x3000 with reqSize 500 goes 2000x1500, then 1000x750, then stops at
     * scale 4 because 375 is under 500, so the result is 1000x750.
     */
    public Bitmap getThumbnail(String filePath, int reqSize) {
        Bitmap thumb;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            int scale = 1;
            //Calculate the final image size
            while (options.outWidth / scale / 2 >= reqSize && options.outHeight / scale / 2 >= reqSize)
                scale *= 2;

            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;

            thumb = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            return null;
        }

        return thumb;
    }

    /**
     * Return a string as DD-MM-YYYY HH:mm (24-hour)
     *
     * @param time
     * @return String
     */
    public String getTimeStampDDMMYYYY(long time) {
        String dateDisplay = "";
        // English locale keeps the month digits ASCII. The time is rendered in the device's
        // default time zone, with epoch milliseconds as input.
        SimpleDateFormat simpleDateFformat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
        dateDisplay += simpleDateFformat.format(new Date(time));
        return dateDisplay;
    }

    /**
     * Returns null when the platform cannot extract a frame or throws.
     */
    public Bitmap getVideoThumbnail(String pathImage) {
        try {
            return ThumbnailUtils.createVideoThumbnail(pathImage, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Hide the keyboard if the focused, appear during some action like
     * Authentication
     *
     * @param activity  Context for which keyboard has to hidden
     * @param editField Editfield from which keyboard need to be appeared
     */
    public void hideKeyboard(Context activity, View editField) {
        // The keyboard is addressed through the window token of the given view.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editField.getWindowToken(), 0);
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public boolean isDownloadsDocument(Uri uri) {
        // Calling equals on the constant makes a null authority give false instead of throwing.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Only Uris from the Drive storage authority are copied. Everything else, and any exception
     * from savefile, gives "", which getPath reads as "try the next method".
     */
    public String copyGoogleDriveFile(Context context, Uri uri) {
        if ("com.google.android.apps.docs.storage".equals(uri.getAuthority())) {
            try {
                return savefile(context, uri);
            } catch (Exception ex) {

            }
        }
        return "";
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Read the image from storage
     *
     * @param path
     * @param isThumbnailImage
     * @return Bitmap
     */
    public Bitmap loadImageFromStorage(String path, boolean isThumbnailImage) {
        try {
            // Always a full-size decode through decodeScaledBitmapFromSdCard, giving null on
            // failure.
            return decodeScaledBitmapFromSdCard(path);
        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    /**
     * \w in Java covers only ASCII letters, digits and underscore, so accented letters are
     * stripped too. "José O'Neil-Smith" becomes "Jos ONeilSmith". Null or empty input is returned
     * as given.
     */
    public String removeSpecialCharacter(String name) {
        if (name != null && !name.isEmpty())
            name = name.replaceAll("[^\\w\\s]", "");
        return name;
    }

    /**
     * The second argument is matched as plain text through lastIndexOf, and it must occur in text.
     * Example: ("a.b.c", ".", "-") gives "a.b-c".
     */
    public String replceLast(String text, String regex, String replacement) {
        StringBuilder builder = new StringBuilder(text);
        builder.replace(text.lastIndexOf(regex), text.lastIndexOf(regex) +
                regex.length(), replacement);
        return builder.toString();
    }

    public String savefile(Context context, Uri sourceuri) {
        String destinationFilename = "";
        java.io.InputStream bis = null;
        try {
            // Any stream the content resolver can open is copied, including content that is not
            // video, under a timestamped .mp4 name in socialPixe.
            bis = context.getContentResolver().openInputStream(sourceuri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return destinationFilename;
        }
        //create output directory if it doesn't exist
        destinationFilename = Environment.getExternalStorageDirectory() + "/socialPixe/";
        File dir = new File(destinationFilename);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        destinationFilename = destinationFilename + Utils.getInstance().generateUUIDStringDateTime() + ".mp4";
        int bufferSize = 0;
        try {
            bufferSize = bis.available();
            try {
                BufferedInputStream bin = new BufferedInputStream(bis);
                BufferedOutputStream bout = new BufferedOutputStream(
                        new FileOutputStream(destinationFilename, false));
                // available() may report 0, so fall back to a fixed buffer size
                byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 1024];
                int read;
                while ((read = bin.read(buffer)) != -1) {
                    bout.write(buffer, 0, read);
                }
                bout.close();
                bin.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A read or write failure gives "", so copyGoogleDriveFile reports no copy.
                return "";
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return destinationFilename;
    }

    /**
     * The target width is always the cached screen width. A narrower image is scaled up keeping
     * its aspect: 540x960 on a 1080 screen gives 1080x1920. A wider or equal image gets a square
     * 1080x1080. A null input or any error gives null.
     */
    public Bitmap setImageDimension(Bitmap originalImage) {
        Bitmap newBitmapImage = null;
        try {
            if (originalImage != null) {

                int bmpOrgWidth = originalImage.getWidth();
                int bmpOrgHidht = originalImage.getHeight();

                int bmpNewWidth = Utils.screenWidthPixels;

                int bmpNewHeight = Utils.screenWidthPixels;

                if (bmpOrgWidth < bmpNewWidth) {
                    float scallingPercent = bmpNewWidth / (float) bmpOrgWidth;

                    bmpNewHeight = (int) (bmpOrgHidht * scallingPercent);
                }
                // filter false uses nearest-neighbour sampling for the resize.
                newBitmapImage = Bitmap.createScaledBitmap(originalImage,
                        bmpNewWidth, bmpNewHeight, false);
            }
        } catch (OutOfMemoryError | Exception e) {
        }
        return newBitmapImage;
    }

    /**
     * Show the keyboard if the focused appear during some action like Authentication
     *
     * @param activityContext Context for which keyboard has to be shown
     * @param editField       Editfield from which keyboard need to be appeared
     */

    public void showSoftKeyboard(Context activityContext, View editField) {
        // The keyboard is shown only if the view accepts focus. SHOW_IMPLICIT marks the request as
        // not explicitly asked for by the user.
        if (editField.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Store the image to local storage
     *
     * @param image
     * @param isThumbnailImage
     * @param filename
     */
    public void storeImage(Bitmap image, boolean isThumbnailImage, String filename) {
        // Returns without writing for a null bitmap or an empty file name.
        if (image == null)
            return;
        if (filename != null && filename.isEmpty())
            return;

        File pictureFile = getOutputMediaFile(isThumbnailImage, filename);
        if (pictureFile == null) {
            return;
        }
        try {
            // An existing file at the path is overwritten, and every failure is only logged.
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("Save FIle", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("Save FIle", "Error accessing file: " + e.getMessage());
        } catch (Exception ex) {
            Log.d("Save FIle", "Error accessing file: " + ex.getMessage());
        }
    }

    public void underlineTextView(String message, TextView txtView) {
        SpannableString spanString = new SpannableString(message);
        // The span runs from 0 to the full length. Both ends are always paragraph boundaries,
        // which SPAN_PARAGRAPH requires.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), Spanned.SPAN_PARAGRAPH);
        txtView.setText(spanString);
    }
}
