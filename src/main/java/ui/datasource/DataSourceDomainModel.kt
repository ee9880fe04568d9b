/*
 * Wraps a nullable JSON string so it can pass through a Parcel, written and read back as one
 * string.
 */
package ui.datasource

import android.os.Parcel
import android.os.Parcelable

data class DataSourceDomainModel(val json: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataSourceDomainModel?> =
            object : Parcelable.Creator<DataSourceDomainModel?> {
                // A null json is read back as an empty string, so null does not survive a round
                // trip.
                override fun createFromParcel(son: Parcel): DataSourceDomainModel? {
                    return DataSourceDomainModel(son.readString() ?: "")
                }

                override fun newArray(size: Int): Array<DataSourceDomainModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
