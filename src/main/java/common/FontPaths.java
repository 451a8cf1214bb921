package common;

/**
 * Keys and screen values shared by the screens.
 */
public class FontPaths {
    /** Width over height of the screen, stored once by onboarding. */
    public static final String screenRatioKey = "aspect_ratio";
}
