/*
 * Carries an organization's colour palette as read by Gson from a JSON object with hyphenated
 * keys, each mapped to a camel-case field through SerializedName. All 27 values are kept as raw
 * strings. Nothing here parses, checks or converts them, so any format the server sends reaches
 * callers unchanged. A key absent from the JSON leaves its field null, and every getter returns
 * that null as is. OrganizationSettingsModel holds one instance of this class under its "colors"
 * key. toString prints 24 of the fields, in an order that differs from the declarations.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ColorsModel {
    /**
     * Hyphens cannot appear in Java identifiers, so every field in this class needs its JSON key
     * spelled out in SerializedName. Renaming a field is safe, but editing a key string breaks the
     * mapping for that colour.
     */
    @SerializedName("body-bg-color")
    private String colorBodyBackground;

    /**
     * "color-1" and its "a", "b" and "c" variants are four separate keys. No value here is
     * computed from another, so each must arrive in the JSON on its own.
     */
    @SerializedName("color-1")
    private String color1;

    @SerializedName("color-1a")
    private String color1a;

    @SerializedName("color-1b")
    private String color1b;

    @SerializedName("color-1c")
    private String color1c;

    /**
     * Like the color-1 group, "color-2", "color-2a" and "color-2b" are independent strings with no
     * link between them in this code.
     */
    @SerializedName("color-2")
    private String color2;

    @SerializedName("color-2a")
    private String color2a;

    @SerializedName("color-2b")
    private String color2b;

    /**
     * The named colours from white through yellow are read the same way as the numbered ones, one
     * key per field.
     */
    @SerializedName("color-white")
    private String colorWhite;

    @SerializedName("color-gray")
    private String colorGray;

    @SerializedName("color-black")
    private String colorBlack;

    @SerializedName("color-blue")
    private String colorBlue;

    @SerializedName("color-red")
    private String colorRed;

    @SerializedName("color-purple")
    private String colorPurple;

    @SerializedName("color-purple-dark")
    private String colorPurpleDark;

    @SerializedName("color-yellow")
    private String colorYellow;

    /**
     * Border colours, in a normal and a light variant, each come from their own key.
     */
    @SerializedName("border-color")
    private String colorBorder;

    @SerializedName("border-color-light")
    private String colorBorderLight;

    /**
     * The JSON key starts with "body-text", while the field is called colorBodyText; the getter
     * follows the field name.
     */
    @SerializedName("body-text-color")
    private String colorBodyText;

    /**
     * This and the fields down to the overlay colours set the colours of particular interface
     * areas, each mapped one to one from its key.
     */
    @SerializedName("left-menu-active-color")
    private String colorLeftMenuActive;

    @SerializedName("form-index-error-color")
    private String colorFormIndexError;

    @SerializedName("app-icon-color")
    private String colorIconApp;

    @SerializedName("user-logout-color")
    private String colorLogoutUser;

    @SerializedName("overlay-user-top-background-color")
    private String colorOverlayUserTopBackground;

    /**
     * Overlay header background, green and orange are read and have getters, but they do not
     * appear in toString's output.
     */
    @SerializedName("overlay-header-background-color")
    private String colorOverlayHeaderBackground;

    @SerializedName("color-green")
    private String colorGreen;

    @SerializedName("color-orange")
    private String colorOrange;

    /**
     * The string is built by plain concatenation, so a missing colour prints as the text null
     * inside the quotes, for example color1='null'.
     */
    @NonNull
    @Override
    public String toString() {
        return "ColorsModel{" +
                "color1='" + color1 + '\'' +
                ", color1a='" + color1a + '\'' +
                ", color1b='" + color1b + '\'' +
                ", color1c='" + color1c + '\'' +
                ", color2='" + color2 + '\'' +
                ", color2a='" + color2a + '\'' +
                ", color2b='" + color2b + '\'' +
                ", colorWhite='" + colorWhite + '\'' +
                ", colorGray='" + colorGray + '\'' +
                ", colorBlack='" + colorBlack + '\'' +
                ", colorBlue='" + colorBlue + '\'' +
                ", colorRed='" + colorRed + '\'' +
                ", colorPurple='" + colorPurple + '\'' +
                ", colorPurpleDark='" + colorPurpleDark + '\'' +
                ", colorYellow='" + colorYellow + '\'' +
                ", colorBorder='" + colorBorder + '\'' +
                ", colorBorderLight='" + colorBorderLight + '\'' +
                ", colorBodyBackground='" + colorBodyBackground + '\'' +
                ", colorBodyText='" + colorBodyText + '\'' +
                ", colorLeftMenuActive='" + colorLeftMenuActive + '\'' +
                ", colorFormIndexError='" + colorFormIndexError + '\'' +
                ", colorIconApp='" + colorIconApp + '\'' +
                ", colorLogoutUser='" + colorLogoutUser + '\'' +
                ", colorOverlayUserTopBackground='" + colorOverlayUserTopBackground + '\'' +
                '}';
    }

    /**
     * Each getter returns its raw string without a fallback, so callers must deal with null for
     * any key the server left out.
     */
    public String getColor1() {
        return color1;
    }

    public String getColor1a() {
        return color1a;
    }

    public String getColor1b() {
        return color1b;
    }

    public String getColor1c() {
        return color1c;
    }

    public String getColor2() {
        return color2;
    }

    public String getColor2a() {
        return color2a;
    }

    public String getColor2b() {
        return color2b;
    }

    public String getColorWhite() {
        return colorWhite;
    }

    public String getColorGray() {
        return colorGray;
    }

    public String getColorBlack() {
        return colorBlack;
    }

    public String getColorBlue() {
        return colorBlue;
    }

    public String getColorRed() {
        return colorRed;
    }

    public String getColorPurple() {
        return colorPurple;
    }

    public String getColorPurpleDark() {
        return colorPurpleDark;
    }

    public String getColorYellow() {
        return colorYellow;
    }

    public String getColorBorder() {
        return colorBorder;
    }

    public String getColorBorderLight() {
        return colorBorderLight;
    }

    public String getColorBodyBackground() {
        return colorBodyBackground;
    }

    public String getColorBodyText() {
        return colorBodyText;
    }

    public String getColorLeftMenuActive() {
        return colorLeftMenuActive;
    }

    public String getColorFormIndexError() {
        return colorFormIndexError;
    }

    public String getColorIconApp() {
        return colorIconApp;
    }

    public String getColorLogoutUser() {
        return colorLogoutUser;
    }

    public String getColorOverlayUserTopBackground() {
        return colorOverlayUserTopBackground;
    }

    public String getColorOverlayHeaderBackground() {
        return colorOverlayHeaderBackground;
    }

    public String getColorGreen() {
        return colorGreen;
    }

    public String getColorOrange() {
        return colorOrange;
    }
}
