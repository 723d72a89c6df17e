package app.share.target;

/**
 * The app's theme setting; its name is what PrefsHelper.getThemeName stores.
 */
public enum ThemeMode {
    LIGHT,
    DARK
}
