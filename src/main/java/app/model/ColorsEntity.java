/*
 * Stores a set of named color strings received from the server, so they can be saved to the local
 * colors table, read back from a Cursor, and passed between components in a Parcel. The model
 * constructor copies each color and gives the record a fresh random UUID and the current time, so
 * two imports of the same colors get different ids. toContentValues, writeToParcel and the Cursor
 * and Parcel constructors all handle the same 27 colors in the same order, after the base Entity's
 * own fields. That shared order is what lets a round trip return the same values.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.ColorsTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.ColorsModel;

import java.util.UUID;

import org.joda.time.DateTime;

public final class ColorsEntity extends Entity {
	/**
	 * Colors are kept as plain strings exactly as the model supplies them, and nothing here parses
	 * or checks their format, so a null from the model stays null in the row and the parcel.
	 */
	public String color1;
	public String color1a;
	public String color1b;
	public String color1c;
	public String color2;
	public String color2a;
	public String color2b;
	/**
	 * Adding or removing a color means changing five places in step: the model constructor,
	 * toContentValues, writeToParcel, and both the Cursor and Parcel constructors. The color must
	 * keep the same position in each of them.
	 */
	public String colorWhite;
	public String colorGray;
	public String colorBlack;
	public String colorBlue;
	public String colorPurple;
	public String colorPurpleDark;
	public String colorBorder;
	public String colorBorderLight;
	public String colorBodyBackground;
	public String colorBodyText;
	public String colorLeftMenuActive;
	public String colorFormIndexError;
	public String colorIconApp;
	public String colorLogoutUser;
	public String colorOverlayUserTopBackground;
	public String colorOverlayHeaderBackground;
	public String colorRed;
	public String colorOrange;
	public String colorGreen;
	public String colorYellow;

	/**
	 * Builds a record from the server response by copying the fields one by one with no defaults,
	 * so a color the model leaves null stays null here.
	 */
	public ColorsEntity(ColorsModel colorsModel) {
		// A new random UUID and DateTime.now() are passed to the base, so the record's identity
		// and timestamp come from this device, not from the model.
		super(UUID.randomUUID().toString(), DateTime.now());
		this.color1 = colorsModel.getColor1();
		this.color1a = colorsModel.getColor1a();
		this.color1b = colorsModel.getColor1b();
		this.color1c = colorsModel.getColor1c();
		this.color2 = colorsModel.getColor2();
		this.color2a = colorsModel.getColor2a();
		this.color2b = colorsModel.getColor2b();
		this.colorWhite = colorsModel.getColorWhite();
		this.colorGray = colorsModel.getColorGray();
		this.colorBlack = colorsModel.getColorBlack();
		this.colorBlue = colorsModel.getColorBlue();
		this.colorPurple = colorsModel.getColorPurple();
		this.colorPurpleDark = colorsModel.getColorPurpleDark();
		this.colorBorder = colorsModel.getColorBorder();
		this.colorBorderLight = colorsModel.getColorBorderLight();
		this.colorBodyBackground = colorsModel.getColorBodyBackground();
		this.colorBodyText = colorsModel.getColorBodyText();
		this.colorLeftMenuActive = colorsModel.getColorLeftMenuActive();
		this.colorFormIndexError = colorsModel.getColorFormIndexError();
		this.colorIconApp = colorsModel.getColorIconApp();
		this.colorLogoutUser = colorsModel.getColorLogoutUser();
		this.colorOverlayUserTopBackground = colorsModel.getColorOverlayUserTopBackground();
		this.colorOverlayHeaderBackground = colorsModel.getColorOverlayHeaderBackground();
		this.colorRed = colorsModel.getColorRed();
		this.colorOrange = colorsModel.getColorOrange();
		this.colorGreen = colorsModel.getColorGreen();
		this.colorYellow = colorsModel.getColorYellow();
	}

	@Override
	public ContentValues toContentValues() {
		// Starts from the base class's values and adds one snake_case column per color, and these
		// keys must match the column names of the table the row is written to.
		ContentValues values = super.toContentValues();
		values.put("color_1", this.color1);
		values.put("color_1a", this.color1a);
		values.put("color_1b", this.color1b);
		values.put("color_1c", this.color1c);
		values.put("color_2", this.color2);
		values.put("color_2a", this.color2a);
		values.put("color_2b", this.color2b);
		values.put("color_white", this.colorWhite);
		values.put("color_gray", this.colorGray);
		values.put("color_black", this.colorBlack);
		values.put("color_blue", this.colorBlue);
		values.put("color_purple", this.colorPurple);
		values.put("color_purple_dark", this.colorPurpleDark);
		values.put("color_border", this.colorBorder);
		values.put("color_border_light", this.colorBorderLight);
		values.put("color_body_background", this.colorBodyBackground);
		values.put("color_body_text", this.colorBodyText);
		values.put("color_left_menu_active", this.colorLeftMenuActive);
		values.put("color_form_index_error", this.colorFormIndexError);
		values.put("color_icon_app", this.colorIconApp);
		values.put("color_logout_user", this.colorLogoutUser);
		values.put("color_overlay_user_top_background", this.colorOverlayUserTopBackground);
		values.put("color_overlay_header_background", this.colorOverlayHeaderBackground);
		values.put("color_red", this.colorRed);
		values.put("color_orange", this.colorOrange);
		values.put("color_green", this.colorGreen);
		values.put("color_yellow", this.colorYellow);
		return values;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base class writes its fields first, then each color in a fixed order. The Parcel
		// constructor reads them back in exactly this order, so swapping two lines here would swap
		// two colors with no error.
		super.writeToParcel(dest, flags);
		dest.writeString(this.color1);
		dest.writeString(this.color1a);
		dest.writeString(this.color1b);
		dest.writeString(this.color1c);
		dest.writeString(this.color2);
		dest.writeString(this.color2a);
		dest.writeString(this.color2b);
		dest.writeString(this.colorWhite);
		dest.writeString(this.colorGray);
		dest.writeString(this.colorBlack);
		dest.writeString(this.colorBlue);
		dest.writeString(this.colorPurple);
		dest.writeString(this.colorPurpleDark);
		dest.writeString(this.colorBorder);
		dest.writeString(this.colorBorderLight);
		dest.writeString(this.colorBodyBackground);
		dest.writeString(this.colorBodyText);
		dest.writeString(this.colorLeftMenuActive);
		dest.writeString(this.colorFormIndexError);
		dest.writeString(this.colorIconApp);
		dest.writeString(this.colorLogoutUser);
		dest.writeString(this.colorOverlayUserTopBackground);
		dest.writeString(this.colorOverlayHeaderBackground);
		dest.writeString(this.colorRed);
		dest.writeString(this.colorOrange);
		dest.writeString(this.colorGreen);
		dest.writeString(this.colorYellow);
	}

	/**
	 * The base constructor takes its own columns, then each nextColumnIndex call moves one column
	 * on. The table's columns must therefore list the colors in this order, or values land in the
	 * wrong fields.
	 */
	public ColorsEntity(Cursor c) {
		super(c);
		this.color1 = c.getString(nextColumnIndex());
		this.color1a = c.getString(nextColumnIndex());
		this.color1b = c.getString(nextColumnIndex());
		this.color1c = c.getString(nextColumnIndex());
		this.color2 = c.getString(nextColumnIndex());
		this.color2a = c.getString(nextColumnIndex());
		this.color2b = c.getString(nextColumnIndex());
		this.colorWhite = c.getString(nextColumnIndex());
		this.colorGray = c.getString(nextColumnIndex());
		this.colorBlack = c.getString(nextColumnIndex());
		this.colorBlue = c.getString(nextColumnIndex());
		this.colorPurple = c.getString(nextColumnIndex());
		this.colorPurpleDark = c.getString(nextColumnIndex());
		this.colorBorder = c.getString(nextColumnIndex());
		this.colorBorderLight = c.getString(nextColumnIndex());
		this.colorBodyBackground = c.getString(nextColumnIndex());
		this.colorBodyText = c.getString(nextColumnIndex());
		this.colorLeftMenuActive = c.getString(nextColumnIndex());
		this.colorFormIndexError = c.getString(nextColumnIndex());
		this.colorIconApp = c.getString(nextColumnIndex());
		this.colorLogoutUser = c.getString(nextColumnIndex());
		this.colorOverlayUserTopBackground = c.getString(nextColumnIndex());
		this.colorOverlayHeaderBackground = c.getString(nextColumnIndex());
		this.colorRed = c.getString(nextColumnIndex());
		this.colorOrange = c.getString(nextColumnIndex());
		this.colorGreen = c.getString(nextColumnIndex());
		this.colorYellow = c.getString(nextColumnIndex());
	}

	/**
	 * Mirrors writeToParcel: the base reads its part, then the 27 strings come back in write
	 * order.
	 */
	public ColorsEntity(Parcel parcel) {
		super(parcel);
		this.color1 = parcel.readString();
		this.color1a = parcel.readString();
		this.color1b = parcel.readString();
		this.color1c = parcel.readString();
		this.color2 = parcel.readString();
		this.color2a = parcel.readString();
		this.color2b = parcel.readString();
		this.colorWhite = parcel.readString();
		this.colorGray = parcel.readString();
		this.colorBlack = parcel.readString();
		this.colorBlue = parcel.readString();
		this.colorPurple = parcel.readString();
		this.colorPurpleDark = parcel.readString();
		this.colorBorder = parcel.readString();
		this.colorBorderLight = parcel.readString();
		this.colorBodyBackground = parcel.readString();
		this.colorBodyText = parcel.readString();
		this.colorLeftMenuActive = parcel.readString();
		this.colorFormIndexError = parcel.readString();
		this.colorIconApp = parcel.readString();
		this.colorLogoutUser = parcel.readString();
		this.colorOverlayUserTopBackground = parcel.readString();
		this.colorOverlayHeaderBackground = parcel.readString();
		this.colorRed = parcel.readString();
		this.colorOrange = parcel.readString();
		this.colorGreen = parcel.readString();
		this.colorYellow = parcel.readString();
	}

	/**
	 * Android uses this to rebuild ColorsEntity objects and arrays from a Parcel, and it hands
	 * each parcel to the Parcel constructor.
	 */
	public static final Parcelable.Creator<ColorsEntity> CREATOR = new Parcelable.Creator<ColorsEntity>() {
		@Override
		public ColorsEntity createFromParcel(Parcel parcel) {
			return new ColorsEntity(parcel);
		}

		@Override
		public ColorsEntity[] newArray(int size) {
			return new ColorsEntity[size];
		}
	};

	/**
	 * Every ColorsEntity reports the ColorsTable URI, whichever constructor built it.
	 */
	@Override
	public Uri contentUri() {
		return ColorsTable.contentUri;
	}
}
