/*
 * Declares the colors table: twenty-seven color columns, each with type code 2, and the content
 * URI under /colors.
 */
package app.common;

import android.net.Uri;

import migration.ColumnDef;

public final class ColorsTable extends BaseTable {

    /**
     * Every entry uses the same type code 2, so adding a color is one more create call with a new
     * color_ name; the blank line before the closing brace adds no entry.
     */
    public static ColumnDef[] tableColumns = {
            ColumnDef.create("color_1", 2),
            ColumnDef.create("color_1a", 2),
            ColumnDef.create("color_1b", 2),
            ColumnDef.create("color_1c", 2),
            ColumnDef.create("color_2", 2),
            ColumnDef.create("color_2a", 2),
            ColumnDef.create("color_2b", 2),
            ColumnDef.create("color_white", 2),
            ColumnDef.create("color_gray", 2),
            ColumnDef.create("color_black", 2),
            ColumnDef.create("color_blue", 2),
            ColumnDef.create("color_purple", 2),
            ColumnDef.create("color_purple_dark", 2),
            ColumnDef.create("color_border", 2),
            ColumnDef.create("color_border_light", 2),
            ColumnDef.create("color_body_background", 2),
            ColumnDef.create("color_body_text", 2),
            ColumnDef.create("color_left_menu_active", 2),
            ColumnDef.create("color_form_index_error", 2),
            ColumnDef.create("color_icon_app", 2),
            ColumnDef.create("color_logout_user", 2),
            ColumnDef.create("color_overlay_user_top_background", 2),
            ColumnDef.create("color_overlay_header_background", 2),
            ColumnDef.create("color_red", 2),
            ColumnDef.create("color_orange", 2),
            ColumnDef.create("color_green", 2),
            ColumnDef.create("color_yellow", 2)

    };
    /**
     * Set once when ColorsTable is first loaded, since this static final is initialised by calling
     * buildUri with the segment colors, which differs from the color_ column prefix.
     */
    public static final Uri contentUri = buildUri("colors");
}
