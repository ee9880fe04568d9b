package app.dispatch;

import app.document.DocumentItemHolder;
import app.document.DocumentListFragment;
import app.model.DocumentEntity;
import app.tutorial.TutorialPrefs;

/**
 * Tutorial callback bound to two objects; kind selects what runs when the step is done.
 */
public final class BoundListener implements TutorialPrefs.Callback {
    public final Object first;
    public final Object second;
    public final int kind;

    public BoundListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /**
     * Kind 9: the share tutorial on the first document is done; the document is handed to the
     * list as if its share icon had been tapped.
     */
    @Override
    public final void onComplete() {
        switch (kind) {
            default: {
                DocumentListFragment fragment = (DocumentListFragment) first;
                DocumentItemHolder holder = (DocumentItemHolder) second;
                fragment.onDocumentClick((DocumentEntity) holder.item);
                return;
            }
        }
    }
}
