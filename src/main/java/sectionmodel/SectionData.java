package sectionmodel;

import com.google.gson.annotations.SerializedName;

/** A form section as the page sends it to addSection. */
public final class SectionData {
    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("hidden")
    private boolean hidden;

    public String key() {
        return key;
    }

    public String title() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }
}
