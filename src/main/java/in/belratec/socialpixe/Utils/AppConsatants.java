/*
 * Shared constants for the app: yes/no values, key and file-name strings, storage folder and
 * extension fragments, form field type names, a developer key read from resources, a camera size
 * and default campaign labels.
 */
package in.belratec.socialpixe.Utils;

import in.belratec.socialpixe.MyApplication;
import in.belratec.socialpixe.R;

public class AppConsatants {

    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String VIDEO_PATH = "VideoPath";
    public static final String FRAME_PATH = "FramePath";
    public static final String UPLOAD_TYPE_IMAGE = "TypeImage";
    public static final String ORIENTATION_LANDSCAPE = "landscape";
    public static final String ORIENTATION_PORTRAIT = "portrait";
    public static final String FRAME_IMAGE_PORT = "frame_port.png";
    public static final String FILE_FOLDER = "/socialPixe/";
    /**
     * Folder plus subfolder, giving "/socialPixe/image/".
     */
    public static final String FILE_EXTENSION_IMAGE = FILE_FOLDER+"image/";
    public static final String FIELD_TYPE_SINGLE_CHOICE = "singlechoice";
    public static final String FIELD_TYPE_CHECKBOX = "checkboxes";
    public static final String FIELD_TYPE_SHORT_ANSWER = "shortanswer";
    public static final String FRAME_IMAGE_LAND = "frame_land.png";
    public static final String FILE_EXTENSION_MP4 = ".mp4";
    public static final String FILE_EXTENSION_JPG = ".jpg";
    /**
     * Suffix that replaces the whole extension, so a base name "clip" becomes
     * "clip_thumbnail.jpg".
     */
    public static final String THUMBNAIL_EXTENSION_JPG = "_thumbnail.jpg";
    /**
     * Resolved once, when this class is first loaded, so the application context must already
     * exist by then.
     */
    public static final String DEVELOPER_KEY = MyApplication.getAppContext().getResources().getString(R.string.developer_key);
    /**
     * 640 by 360 is a 16:9 ratio, since 640 / 360 = 16 / 9.
     */
    public static final int CAMERA_WIDTH  = 640;
    public static final int CAMERA_HEIGHT = 360;

    public static final String DEFAULT_CAMPAIGN_IMAGE = "Splash Screen";
    public static final String DEFAULT_CAMPAIGN_VIDEO = "Video URL";
}
