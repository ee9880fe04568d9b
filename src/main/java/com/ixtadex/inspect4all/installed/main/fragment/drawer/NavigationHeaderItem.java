/*
 * Builds the navigation drawer header. It inflates its layout into itself, binds the icon and logo
 * views, and swaps in another icon when the stored endpoint's branding is "incontrol". Outside the
 * layout editor it also paints the backgrounds from the shared colour scheme, loads the first
 * organization record's logo bitmap from image storage, and tints the icon with the secondary
 * colour. Callers can replace either image later through setIcon and setLogo.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;

import app.database.FormVersionLoader;
import app.model.OrganizationRecord;
import app.storage.FileStorage;
import app.storage.ImageStorage;
import app.storage.JsonFileStorage;
import app.account.ColorScheme;
import app.account.Configuration2;

import com.google.gson.Gson;

public class NavigationHeaderItem extends LinearLayout {
    public NavigationHeaderItem rootView;

    @BindView(R.id.navheader_icon) public ImageView icon;
    @BindView(R.id.navheader_logo) public ImageView logo;

    public NavigationHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so inflate returns this view itself; rootView is
        // the same object, which is why the cast holds.
        rootView = (NavigationHeaderItem)inflate(getContext(), R.layout.main_drawer_toolbar_drawer_headeritem, this);
        // Binding must come before setIcon below, because icon and logo stay unset until the
        // generated binding assigns them.
        ButterKnife.bind(this, rootView);

        FileStorage fileStorage = new JsonFileStorage(getContext());
        EndpointDetailsModel endpoint = null;

        // If there is no "endpoint" file, endpoint stays null.
        if (fileStorage.exists("endpoint")) {
            String json = fileStorage.readTextByName("endpoint");
            endpoint = new Gson().fromJson(json, EndpointDetailsModel.class);
        }

        // Only the "incontrol" branding replaces the icon; any other value, or no endpoint, keeps the
        // icon from the layout.
        if (endpoint != null && endpoint.getBranding().equals("incontrol")) {
            setIcon(R.drawable.incontrol_icon);
        }

        // isInEditMode is true in the layout editor, so configuration, database and storage access
        // are skipped there.
        if (!isInEditMode()) {
            ColorScheme colors = Configuration2.INSTANCE.colors;
            rootView.findViewById(R.id.navheader_background).setBackgroundColor(colors.primaryColor);
            rootView.findViewById(R.id.navheader_background_icon).setBackgroundColor(colors.primaryLightColor);
            // translucent white
            rootView.findViewById(R.id.navheader_divider).setBackgroundColor(436207615);
            OrganizationRecord organization = (OrganizationRecord) new FormVersionLoader(getContext(), 1).findFirst();
            // With no record, no logo id or no stored bitmap, the logo from the layout stays.
            if (organization != null && organization.appLogoUuid != null) {

                ImageStorage imageStorage = new ImageStorage(getContext());
                Bitmap bitmap = imageStorage.readBitmapByName(organization.appLogoUuid);
                if (bitmap != null) {
                    logo.setImageBitmap(bitmap);
                }
            }
            // SRC_ATOP recolours only the icon's opaque pixels, so this tints the branded icon set
            // above as well.
            icon.setColorFilter(colors.secondaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setIcon(int drawableId) {
        icon.setImageResource(drawableId);
    }

    public void setLogo(Bitmap bitmap) {
        logo.setImageBitmap(bitmap);
    }
}
