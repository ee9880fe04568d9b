/*
 * Base for parcelable tab descriptors, holding a type code and a tab position that are written as
 * two ints, type first.
 */
package app.tabs;

import android.os.Parcel;
import android.os.Parcelable;

import state.StateCodes;

public abstract class TabDescriptor implements Parcelable {
  public final int tabType;
  public final int tabPosition;

  public TabDescriptor(int tabType, int tabPosition) {
    this.tabType = tabType;
    this.tabPosition = tabPosition;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The tab type is written as its ordinal
    dest.writeInt(StateCodes.ordinal(tabType));
    dest.writeInt(tabPosition);
  }

  public TabDescriptor(Parcel in) {
    // The stored ordinal is used as an index into the array StateCodes.values(3) returns. The type
    // must be read before the position to match the write order.
    this.tabType = StateCodes.values(3)[in.readInt()];
    this.tabPosition = in.readInt();
  }

  public abstract String getTitle();
  public abstract int getTitleResId();
}
