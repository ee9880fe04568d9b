/*
 * Builds row snapshots from document cursors for CursorDiff, which is constructed with an old and
 * a new cursor. Each row passes its unique identifier and last-updated date to the base row. It
 * also keeps the PDF identifier and download flag, which only DocumentRow's compare looks at.
 */
package app.document;

import android.database.Cursor;

import app.observe.CursorDiff;

import java.util.Objects;

public final class DocumentRowMapper extends CursorDiff {

  @Override
  public final CursorDiff.Row createRow(Cursor cursor) {
    // getColumnIndexOrThrow throws IllegalArgumentException if the query omits any of these four
    // columns. The indexes are looked up again on every createRow call.
    final int uniqueIdentifierIndex = cursor.getColumnIndexOrThrow("unique_identifier");
    final int dateLastUpdatedIndex =  cursor.getColumnIndexOrThrow("date_last_updated");
    final int pdfUniqueIdentifierIndex =  cursor
        .getColumnIndexOrThrow("pdf_unique_identifier");
    final int downloadRequiredIndex =  cursor
        .getColumnIndexOrThrow("download_required");

    final String uniqueIdentifier = cursor.getString(uniqueIdentifierIndex);
    final String dateLastUpdated = cursor.getString(dateLastUpdatedIndex);
    // pdfUUID may be null. compare uses Objects.equals, so two null ids count as equal and one
    // null id differs from any set id.
    final String pdfUUID = cursor.getString(pdfUniqueIdentifierIndex);
    final int downloadRequired = cursor.getInt(downloadRequiredIndex);

    return new DocumentRow(uniqueIdentifier, dateLastUpdated, pdfUUID, downloadRequired);
  }

  public final class DocumentRow extends CursorDiff.Row {

    public final String pdfUniqueIdentifier;

    public final int downloadRequired;

    public DocumentRow(
        String uniqueIdentifier,
        String modified,
        String pdfUniqueIdentifier,
        int downloadRequired
    ) {
      super(uniqueIdentifier, modified);
      this.downloadRequired = downloadRequired;
      this.pdfUniqueIdentifier = pdfUniqueIdentifier;
    }

    @Override
    public final int compare(CursorDiff.Row o) {
      int retVal = super.compare(o);
      // A row the base comparison reports as 1 becomes 2 when the PDF id or download flag differs.
      if (retVal == 1) {
        // The cast requires the other row to be a DocumentRow too; any other Row subclass throws
        // ClassCastException here.
        if (!Objects.equals(pdfUniqueIdentifier, ((DocumentRow) o).pdfUniqueIdentifier)
            || downloadRequired != ((DocumentRow) o).downloadRequired) {
          return 2;
        }
      }
      return retVal;
    }
  }

  public DocumentRowMapper(Cursor oldCursor, Cursor newCursor) {
    super(oldCursor, newCursor);
  }
}
