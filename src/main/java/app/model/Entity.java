package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Représente un objet en base de données et parcelable, possédant aussi des attributs de synchronisation. L'objet
 * représente les communes à tous les objets (ou presque) de l'application.
 *
 */
public abstract class Entity implements Parcelable {
    // Identification
    // --------------
    public long localId = -1;
    public String uuid = null;

    // Flags
    // -----
    public boolean deleted = false;

    public DateTime lastUpdated = new DateTime();

    /**
     * Column counter for sequential cursor reads. It starts at 0, so base columns are 0 to 3 and
     * subclasses continue from 4. It is also carried through parcels.
     */
    public int cursorPosition;

    /**
     * Constructeur d'une nouvelle entité pour insertion en base.
     */
    public Entity() {
        // A new entity gets a random UUID and keeps localId -1.
        this(UUID.randomUUID().toString(), DateTime.now());
    }

    public Entity(final String uuid) {
        this(uuid, DateTime.now());
    }

    public Entity(final String uuid, final DateTime dateTime) {
        this.uuid = uuid;
        this.lastUpdated = dateTime;
    }

    /**
     * Construit une entité Entity à partir d'un enregistrement en base de données.
     */
    public Entity(final Cursor cursor) {
        // Column order: localId, uuid, deleted, lastUpdated.
        localId = cursor.getLong(this.nextColumnIndex());
        uuid = cursor.getString(this.nextColumnIndex());
        deleted = cursor.getInt(this.nextColumnIndex()) != 0;

        // lastUpdated is stored as the DateTime.toString text and parsed back here.
        lastUpdated = new DateTime(cursor.getString(this.nextColumnIndex()));
    }

    /**
     * Construit une entité Entity à partir d'un entité Entity sérialisée.
     */
    public Entity(final Parcel parcel) {
        localId = parcel.readLong();
        // Order must match writeToParcel: localId, cursorPosition, uuid, deleted, lastUpdated.
        cursorPosition = parcel.readInt();
        uuid = parcel.readString();
        deleted = parcel.readInt() != 0;
        lastUpdated = DateTime.parse(parcel.readString());
    }

    /**
     * Renvoie l'URI associé à cette classe.
     */
    abstract public Uri contentUri();

    /**
     * Vérifie si l'entité a changé par rapport à une autre. Par défaut, compare les dates de dernière mise à jour.
     */
    public boolean hasChanged(Entity other) {
        if (!lastUpdated.isEqual(other.lastUpdated)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof Entity) {
            // Identity is the uuid alone, matching hashCode; localId and other fields are ignored.
            return uuid.equals(((Entity) object).uuid);
        }
        // Non-entities fall back to Object reference equality.
        return super.equals(object);
    }

    @Override
    public final int hashCode() {
        return uuid.hashCode();
    }

    // Renvoie l'index de la colonne courante puis avance à la suivante.
    public final int nextColumnIndex() {
        // Returns the current index, then advances.
        return cursorPosition++;
    }

    /**
     * Renvoie l'enregistrement de cette entité sous la forme de plage de valeurs.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("unique_identifier", uuid);
        cv.put("deleted", deleted);
        cv.put("date_last_updated", lastUpdated.toString());
        return cv;
    }

    /**
     * Permet de savoir si l'entité est non-supprimée, c'est à dire n'a pas son flag deleted à vrai.
     *
     * @return true si l'entité n'est pas supprimée
     */
    public boolean isAlive() {
        return !deleted;
    }

    public boolean isSyncable() {
        return true;
    }

    public boolean isReadOnly() {
        return false;
    }

    /**
     * Spécifie si l'entité est éditable, c'est à dire lorsqu'elle n'est pas supprimée.
     *
     * @return true si l'entité est éditable
     */
    public boolean isEditable() {
        return !deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, int flags) {
        parcel.writeLong(localId);
        parcel.writeInt(cursorPosition);
        parcel.writeString(uuid);
        parcel.writeInt(deleted ? 1 : 0);
        parcel.writeString(lastUpdated.toString());
    }
}
