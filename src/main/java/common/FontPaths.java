package common;

/**
 * Keys, fonts and screen values shared by the screens.
 */
public class FontPaths {
    /** Width over height of the screen, stored once by onboarding. */
    public static final String screenRatioKey = "aspect_ratio";

    /** The settings flag a completed purchase sets. */
    public static final String PURCHASED_FLAG = "purchased";

    /** The thin font of the weather overlay's temperature and date (in assets). */
    public static final String TEMPERATURE_FONT = "fonts/HelveticaNeueThin.ttf";
    public static final String typefacePath = TEMPERATURE_FONT;

    /** The screen's size and the size of a theme picture's preview, also its thumbnail's, in pixels. */
    public static int screenWidth;
    public static int screenHeight;
    public static int previewWidth;
    public static int previewHeight;

    /** What the theme builder is doing (4: cropping). */
    public static int currentMode;
}
