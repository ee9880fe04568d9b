/*
 * A tab descriptor of type 2 that also carries a group name and a description; these are parceled
 * after the base type and position.
 */
package app.tabs;

import android.os.Parcel;

import com.ixtadex.inspect4all.R;

public final class GroupTab extends TabDescriptor {
  public final String groupName;
  public final String description;

  public GroupTab(String groupName, String description, int tabPosition) {
    super(2, tabPosition);
    this.groupName = groupName;
    this.description = description;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.groupName);
    dest.writeString(this.description);
  }

  public static final Creator<GroupTab> CREATOR = new Creator<GroupTab>() {
    @Override
    public GroupTab createFromParcel(Parcel in) {
      return new GroupTab(in);
    }

    @Override
    public GroupTab[] newArray(int size) {
      return new GroupTab[size];
    }
  };

  /**
   * The reads must follow the write order in writeToParcel: the base fields, then groupName, then
   * description.
   */
  public GroupTab(Parcel in) {
    super(in);
    this.groupName = in.readString();
    this.description = in.readString();
  }

  @Override
  public String getTitle() {
    // The title joins the class name and the group name, so the group "North" gives
    // "GroupTab_North".
    return GroupTab.class.getSimpleName() + "_" + groupName;
  }

  @Override
  public int getTitleResId() {
    return R.string.view_main_case_overview_tab_group;
  }
}
