package theme;

/**
 * The theme being built: its keys in the theme JSON, where its pictures are kept, and what the screens
 * share while the user works on it.
 */
public class ThemeStore {
    /** Folder of the theme's pictures and thumbnails, under the app's storage. */
    public static final String IMAGE_DIR = "/themes/byo";

    /** Keys of one picture in the theme JSON's "Images". */
    public static final String KEY_IMAGE_NAME = "Image File Name";
    public static final String KEY_RED = "TEXT R";
    public static final String KEY_GREEN = "TEXT G";
    public static final String KEY_BLUE = "TEXT B";

    public static String themeId = "";
    /** The weather category the user is working on. */
    public static String currentWeather = "";
    /** The title the weather overlay shows. */
    public static String defaultTitle = "My Location";

    /** The name parts of the picture the sticker editor saves, and its file name once saved. */
    public static String filePrefix = "";
    public static String fileSuffix = "";
    public static String savedFileName = "";

    /** The overlay's text colour as last set. */
    public static int themeRed = 255;
    public static int themeGreen = 255;
    public static int themeBlue = 255;
}
