/*
 * A tab descriptor of type 1 with no fields of its own. It parcels only the base type and
 * position, and its title is the simple class name "MyTab".
 */
package app.tabs;

import android.os.Parcel;

import com.ixtadex.inspect4all.R;

public final class MyTab extends TabDescriptor {
  public MyTab(int tabPosition) {
    super(1, tabPosition);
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
   * Each rebuilt instance comes from the Parcel constructor, which reads only the base fields.
   */
  public static final Creator<MyTab> CREATOR = new Creator<MyTab>() {
    @Override
    public MyTab createFromParcel(Parcel in) {
      return new MyTab(in);
    }

    @Override
    public MyTab[] newArray(int size) {
      return new MyTab[size];
    }
  };

  public MyTab(Parcel in) {
    super(in);
  }

  @Override
  public String getTitle() {
    return MyTab.class.getSimpleName();
  }

  @Override
  public int getTitleResId() {
    return R.string.view_main_case_overview_tab_my;
  }
}
