/*
 * Holds the theme colours as colour ints. Every field starts at a built-in default, and the
 * ColorsEntity constructor replaces each one whose stored string parses, so a missing or bad value
 * keeps its default. The three priority colours are never read from the row: they copy the red,
 * orange and green colours, so they follow whatever those became. Configuration2 keeps one
 * instance per session in its colors field and swaps in a new one on restore or logout.
 */
package app.account;

import android.graphics.Color;

import app.model.ColorsEntity;

/**
 * The organisation's theme colours as colour ints, read from the stored colors row; a colour the
 * server did not send keeps its default.
 */
public final class ColorScheme {
    public int primaryColor = Color.parseColor("#1565C0");
    public int primaryDark = Color.parseColor("#0D47A1");
    public int primaryLightColor = Color.parseColor("#5E92F3");
    public int accentColor = Color.parseColor("#FF8F00");
    public int secondaryColor = Color.parseColor("#FF8F00");
    public int secondaryLightColor = Color.parseColor("#FFC046");
    public int secondaryDarkColor = Color.parseColor("#C56000");
    public int whiteColor = Color.WHITE;
    public int lightGrayColor = Color.parseColor("#E0E0E0");
    public int blackColor = Color.BLACK;
    public int blueColor = Color.parseColor("#1E88E5");
    public int purpleColor = Color.parseColor("#7B1FA2");
    public int purpleDarkColor = Color.parseColor("#4A0072");
    public int borderColor = Color.parseColor("#BDBDBD");
    public int borderLightColor = Color.parseColor("#EEEEEE");
    public int bodyBackgroundColor = Color.parseColor("#FAFAFA");
    public int bodyTextColor = Color.parseColor("#212121");
    public int activeMenuColor = Color.parseColor("#E3F2FD");
    public int formErrorColor = Color.parseColor("#D32F2F");
    public int redColor = Color.parseColor("#D32F2F");
    public int orangeColor = Color.parseColor("#F57C00");
    public int greenColor = Color.parseColor("#388E3C");
    public int yellowColor = Color.parseColor("#FBC02D");
    /**
     * Takes redColor's default value, which works because redColor is declared above and Java runs
     * field initialisers in declaration order.
     */
    public int firstPriorityColor = redColor;
    public int secondPriorityColor = orangeColor;
    public int thirdPriorityColor = greenColor;

    /**
     * Keeps every default; Configuration2 uses this when no colors row is stored.
     */
    public ColorScheme() {
    }

    /**
     * Field initialisers run before this body, so each parse call gets the default as its
     * fallback. The stored names pair up as color1a with the light primary, color1b with the dark
     * primary and color1c with the accent.
     */
    public ColorScheme(ColorsEntity colors) {
        primaryColor = parse(colors.color1, primaryColor);
        primaryLightColor = parse(colors.color1a, primaryLightColor);
        primaryDark = parse(colors.color1b, primaryDark);
        accentColor = parse(colors.color1c, accentColor);
        secondaryColor = parse(colors.color2, secondaryColor);
        secondaryLightColor = parse(colors.color2a, secondaryLightColor);
        secondaryDarkColor = parse(colors.color2b, secondaryDarkColor);
        whiteColor = parse(colors.colorWhite, whiteColor);
        lightGrayColor = parse(colors.colorGray, lightGrayColor);
        blackColor = parse(colors.colorBlack, blackColor);
        blueColor = parse(colors.colorBlue, blueColor);
        purpleColor = parse(colors.colorPurple, purpleColor);
        purpleDarkColor = parse(colors.colorPurpleDark, purpleDarkColor);
        borderColor = parse(colors.colorBorder, borderColor);
        borderLightColor = parse(colors.colorBorderLight, borderLightColor);
        bodyBackgroundColor = parse(colors.colorBodyBackground, bodyBackgroundColor);
        bodyTextColor = parse(colors.colorBodyText, bodyTextColor);
        activeMenuColor = parse(colors.colorLeftMenuActive, activeMenuColor);
        formErrorColor = parse(colors.colorFormIndexError, formErrorColor);
        redColor = parse(colors.colorRed, redColor);
        orangeColor = parse(colors.colorOrange, orangeColor);
        greenColor = parse(colors.colorGreen, greenColor);
        yellowColor = parse(colors.colorYellow, yellowColor);
        // Copied again because the initialisers copied the defaults before the stored red, orange
        // and green were parsed.
        firstPriorityColor = redColor;
        secondPriorityColor = orangeColor;
        thirdPriorityColor = greenColor;
    }

    /**
     * Adds a missing leading hash, so "1565C0" and "#1565C0" give the same int. Anything
     * parseColor rejects, such as a wrong length or a non-hex digit, raises
     * IllegalArgumentException (a bad digit's NumberFormatException is one) and yields fallback,
     * so one bad entry never fails the whole scheme.
     */
    private static int parse(String value, int fallback) {
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getWhiteColor() {
        return whiteColor;
    }

    public int getActiveMenuColor() {
        return activeMenuColor;
    }

    public int getFormErrorColor() {
        return formErrorColor;
    }
}
