/*
 * A tab descriptor of type 3 with no fields of its own. It parcels only the base type and
 * position, and its title is the simple class name "RecentTab".
 */
package app.tabs;

import android.os.Parcel;

import com.ixtadex.inspect4all.R;

public final class RecentTab extends TabDescriptor {
  public RecentTab(int tabPosition) {
    super(3, tabPosition);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  /**
   * Instances are rebuilt through the Parcel constructor, which reads back the same two base ints.
   */
  public static final Creator<RecentTab> CREATOR = new Creator<RecentTab>() {
    @Override
    public RecentTab createFromParcel(Parcel in) {
      return new RecentTab(in);
    }

    @Override
    public RecentTab[] newArray(int size) {
      return new RecentTab[size];
    }
  };

  public RecentTab(Parcel in) {
    super(in);
  }

  @Override
  public String getTitle() {
    return RecentTab.class.getSimpleName();
  }

  @Override
  public int getTitleResId() {
    return R.string.view_main_case_overview_tab_recent;
  }
}
