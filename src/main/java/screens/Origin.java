package screens;

/**
 * Where the paywall was opened from; it decides where a purchase or close leads.
 */
public enum Origin {
    HOME,
    THEME,
    ADDLOCATION,
    WIDGET,
    ONBOARDING
}
