/*
 * Holds one int constant, appTheme, for code referring to the theme.
 */
package app.res;

public final class ThemeRes {

    public static final int appTheme = 2132018065;
}
