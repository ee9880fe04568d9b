/*
 * Parcelable creator that rebuilds a Status from a SafeParcel. It reads the status code from field
 * 1, the message from field 2, a PendingIntent from field 3 and a version code from field 1000,
 * and skips any other field id.
 */
package r6;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class g_2 implements Parcelable.Creator {
  public Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    int statusCode = 0;
    String statusMessage = null;
    // Fields absent from the parcel keep these defaults: code 0, a null message and a null intent.
    PendingIntent pendingIntent = null;

    while(true) {
      while(parcel.dataPosition() < end) {
        int header = parcel.readInt();
        // The low 16 bits of the header hold the field id.
        switch(0xffff & header) {
          case 1:
            statusCode = SafeParcelReader.readInt(parcel, header);
            break;
          case 2:
            statusMessage = SafeParcelReader.createString(parcel, header);
            break;
          case 3:
            // The nested PendingIntent is parsed from the same parcel with its own CREATOR.
            pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            break;
          case 1000:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
          default:
            SafeParcelReader.skipUnknownField(parcel, header);
        }
      }

      // Throws a parse error unless reading stopped exactly at end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Status(statusCode, statusMessage, pendingIntent);
    }
  }

  public Object[] newArray(int i) {
    return new Status[i];
  }
}
