/*
 * Parcelable creator that rebuilds a Scope from a SafeParcel. Field 1 is a version code and field
 * 2 is the scope string; any other field id is skipped, so added fields do not break reading.
 */
package r6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class f_2 implements Parcelable.Creator {
  public Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    String scopeUri = null;

    // The outer loop never repeats: it returns as soon as the inner loop reaches the object's end.
    while (true) {
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        // The low 16 bits of the header hold the field id.
        switch (0xffff & header) {
          case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
          case 2:
            scopeUri = SafeParcelReader.createString(parcel, header);
            break;
          default:
            SafeParcelReader.skipUnknownField(parcel, header);
            break;
        }
      }

      // Throws if reading did not stop exactly at the end recorded by validateObjectHeader.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Scope(scopeUri);
    }
  }

  public Object[] newArray(int i) {
    return new Scope[i];
  }
}
