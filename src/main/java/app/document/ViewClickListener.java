/*
 * Click handler for the document list fragment. Mode 0 refreshes the view model, and any other
 * mode flips the sort flag and gives the adapter a newly built query.
 */
package app.document;

import android.view.View;

import app.observe.CalendarAdapter;

public final class ViewClickListener implements View.OnClickListener {

  public final int mode;

  public final DocumentListFragment owner;

  public ViewClickListener(DocumentListFragment owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  public final void onClick(final View v) {
    switch (this.mode) {
      case 0: {
        DocumentListFragment fragment = this.owner;
        fragment.getViewModel().refresh();
        break;
      }

      default: {
        DocumentListFragment fragment = this.owner;
        // The flag is flipped before buildDocumentQuery runs, so repeated clicks alternate it
        // between true and false.
        fragment.ascending = !fragment.ascending;
        CalendarAdapter adapter = fragment.adapter;
        adapter.updateQuery(fragment.buildDocumentQuery());
      }
    }

  }
}
