/*
 * Holds a theme palette received as JSON: one integer, colorContrastDifference, and a set of
 * nested ColorModel values grouped under default, primary, secondary, six hues (red, orange,
 * yellow, blue, green and purple) and gray. Each hue has a base, a darker and a text entry, while
 * the primary, secondary and gray groups step through darker and lighter shades. Gson fills the
 * properties by reflection, matching each JSON key through its @SerializedName. The result is an
 * immutable value whose data-class equals, hashCode and copy() cover every property, so changing
 * one color means copying the whole object.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ThemeModel(
    @SerializedName("colorContrastDifference")
    val colorContrastDifference: Int,
    @SerializedName("defaultActionColor")
    val defaultActionColor: ColorModel,
    @SerializedName("defaultColor")
    val defaultColor: ColorModel,
    @SerializedName("defaultTextColor")
    val defaultTextColor: ColorModel,
    @SerializedName("defaultActionDarkerColor")
    val defaultActionDarkerColor: ColorModel,
    @SerializedName("defaultTextDarkColor")
    val defaultTextDarkColor: ColorModel,
    @SerializedName("defaultTextLightColor")
    val defaultTextLightColor: ColorModel,
    @SerializedName("primaryActionColor")
    val primaryActionColor: ColorModel,
    @SerializedName("primaryDarkerColor")
    val primaryDarkerColor: ColorModel,
    @SerializedName("primaryDarkestColor")
    val primaryDarkestColor: ColorModel,
    @SerializedName("primaryColor")
    val primaryColor: ColorModel,
    @SerializedName("primaryLighterColor")
    val primaryLighterColor: ColorModel,
    @SerializedName("primaryLightestColor")
    val primaryLightestColor: ColorModel,
    @SerializedName("primaryTextColor")
    val primaryTextColor: ColorModel,
    @SerializedName("primaryTextLightColor")
    val primaryTextLightColor: ColorModel,
    @SerializedName("secondaryDarkestColor")
    val secondaryDarkestColor: ColorModel,
    @SerializedName("secondaryDarkerColor")
    val secondaryDarkerColor: ColorModel,
    @SerializedName("secondaryColor")
    val secondaryColor: ColorModel,
    @SerializedName("secondaryLighterColor")
    val secondaryLighterColor: ColorModel,
    @SerializedName("secondaryLightestColor")
    val secondaryLightestColor: ColorModel,
    @SerializedName("secondaryActionColor")
    val secondaryActionColor: ColorModel,
    @SerializedName("secondaryTextColor")
    val secondaryTextColor: ColorModel,
    @SerializedName("secondaryTextLightColor")
    val secondaryTextLightColor: ColorModel,
    @SerializedName("hueRedColor")
    val hueRedColor: ColorModel,
    @SerializedName("hueRedDarkerColor")
    val hueRedDarkerColor: ColorModel,
    @SerializedName("hueRedTextColor")
    val hueRedTextColor: ColorModel,
    @SerializedName("hueOrangeColor")
    val hueOrangeColor: ColorModel,
    @SerializedName("hueOrangeDarkerColor")
    val hueOrangeDarkerColor: ColorModel,
    @SerializedName("hueOrangeTextColor")
    val hueOrangeTextColor: ColorModel,
    @SerializedName("hueYellowColor")
    val hueYellowColor: ColorModel,
    @SerializedName("hueYellowDarkerColor")
    val hueYellowDarkerColor: ColorModel,
    @SerializedName("hueYellowTextColor")
    val hueYellowTextColor: ColorModel,
    @SerializedName("hueBlueColor")
    val hueBlueColor: ColorModel,
    @SerializedName("hueBlueDarkerColor")
    val hueBlueDarkerColor: ColorModel,
    @SerializedName("hueBlueTextColor")
    val hueBlueTextColor: ColorModel,
    @SerializedName("hueGreenColor")
    val hueGreenColor: ColorModel,
    @SerializedName("hueGreenDarkerColor")
    val hueGreenDarkerColor: ColorModel,
    @SerializedName("hueGreenTextColor")
    val hueGreenTextColor: ColorModel,
    @SerializedName("huePurpleColor")
    val huePurpleColor: ColorModel,
    @SerializedName("huePurpleDarkerColor")
    val huePurpleDarkerColor: ColorModel,
    @SerializedName("huePurpleTextColor")
    val huePurpleTextColor: ColorModel,
    @SerializedName("grayColor")
    val grayColor: ColorModel,
    @SerializedName("grayTextColor")
    val grayTextColor: ColorModel,
    @SerializedName("grayDarkestColor")
    val grayDarkestColor: ColorModel,
    @SerializedName("grayDarkestTextColor")
    val grayDarkestTextColor: ColorModel,
    @SerializedName("grayDarkerColor")
    val grayDarkerColor: ColorModel,
    @SerializedName("grayDarkerTextColor")
    val grayDarkerTextColor: ColorModel,
    @SerializedName("grayLighterColor")
    val grayLighterColor: ColorModel,
    @SerializedName("grayLighterTextColor")
    val grayLighterTextColor: ColorModel,
    @SerializedName("grayLightestColor")
    val grayLightestColor: ColorModel,
    @SerializedName("grayLightestTextColor")
    val grayLightestTextColor: ColorModel
)
