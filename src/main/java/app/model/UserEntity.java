/*
 * User profile record read from a database row, a parcel or a version-1 API model, and written as
 * ContentValues or a parcel through the user table URI. Each constructor sets the final formRights
 * exactly once, and lastLogin is kept as an ISO date-time string in both the database and the
 * parcel.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.UserTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;

import org.joda.time.DateTime;

public final class UserEntity extends Entity {
    public String firstName = null;
    public String lastName = null;
    public String fullName = null;
    public String email = null;
    public String mobile = null;
    public String pictureId = null;
    public final boolean formRights;
    public DateTime lastLogin = null;

    public UserEntity(final Cursor cursor) {
        super(cursor);

        // Eight user columns follow the four Entity columns, in the order read here.
        firstName = cursor.getString(this.nextColumnIndex());
        lastName = cursor.getString(this.nextColumnIndex());
        fullName = cursor.getString(this.nextColumnIndex());
        email = cursor.getString(this.nextColumnIndex());
        mobile = cursor.getString(this.nextColumnIndex());
        pictureId = cursor.getString(this.nextColumnIndex());
        formRights = cursor.getInt(this.nextColumnIndex()) != 0;
        // The stored last_login string is parsed as a date-time; it is the toString value written
        // by toContentValues.
        lastLogin = new DateTime(cursor.getString(this.nextColumnIndex()));
    }

    public UserEntity(Parcel parcel) {
        super(parcel);
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.fullName = parcel.readString();
        this.email = parcel.readString();
        this.mobile = parcel.readString();
        this.pictureId = parcel.readString();
        this.formRights = parcel.readInt() != 0;
        // Reverses writeToParcel's lastLogin.toString(); the other strings are read in the same
        // order they are written.
        lastLogin = DateTime.parse(parcel.readString());
    }

    // Entity (API v1)
    // ---------------
    public UserEntity(final UserModel user) {
        // The model's id becomes the uuid and its user-updated value becomes lastUpdated, instead
        // of the current time used by Entity(String).
        super(user.getId(), new DateTime(user.getUserUpdated()));
        
        firstName = user.getFirstName();
        lastName = user.getLastName();
        fullName = user.getName();
        email = user.getEmail();
        mobile = user.getMobile();
        // Without a picture, pictureId keeps its null default.
        if (user.getPicture() != null) {
            pictureId = user.getPicture().getBlobId();
        }
        formRights = user.isRightForms();

        // lastLogin is set to the moment of conversion, not taken from the model.
        lastLogin = DateTime.now();
    }

    @Override
    public Uri contentUri() {
        return UserTable.contentUri;
    }
    
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();

        cv.put("name_first", firstName);
        cv.put("name_last", lastName);
        cv.put("name_full", fullName);
        cv.put("email", email);
        cv.put("mobile", mobile);
        cv.put("picture_uuid", pictureId);
        // formRights is put as a boolean and read back from the cursor as an int compared with 0.
        cv.put("form_rights", formRights);
        cv.put("last_login", lastLogin.toString());

        return cv;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.fullName);
        parcel.writeString(this.email);
        parcel.writeString(this.mobile);
        parcel.writeString(pictureId);
        parcel.writeInt(formRights ? 1 : 0);
        parcel.writeString(lastLogin.toString());
    }

    public static final Parcelable.Creator<UserEntity> CREATOR = new Parcelable.Creator<UserEntity>() {

        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

}
