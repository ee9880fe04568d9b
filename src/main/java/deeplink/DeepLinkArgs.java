package deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a deep link asks the main screen to do once setup is done: open the case list on the
 * linked case, or show the error setup ran into.
 */
public final class DeepLinkArgs implements Parcelable {

    /**
     * Link type of a link to one case.
     */
    public static final int TYPE_CASE = 1;
    /**
     * State code of the action that opens the cases.
     */
    public static final int ACTION_OPEN_CASES = 1;

    public final String caseId;
    /**
     * Message resource of the error, 0 for none.
     */
    public final int errorMessage;
    public final int action;
    public final int type;

    public DeepLinkArgs(String caseId) {
        this(caseId, 0);
    }

    public DeepLinkArgs(String caseId, int errorMessage) {
        this.caseId = caseId;
        this.errorMessage = errorMessage;
        this.action = ACTION_OPEN_CASES;
        this.type = TYPE_CASE;
    }

    private DeepLinkArgs(Parcel in) {
        caseId = in.readString();
        errorMessage = in.readInt();
        action = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caseId);
        dest.writeInt(errorMessage);
        dest.writeInt(action);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeepLinkArgs> CREATOR = new Creator<DeepLinkArgs>() {
        @Override
        public DeepLinkArgs createFromParcel(Parcel in) {
            return new DeepLinkArgs(in);
        }

        @Override
        public DeepLinkArgs[] newArray(int size) {
            return new DeepLinkArgs[size];
        }
    };
}
