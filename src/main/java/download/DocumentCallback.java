package download;

import android.widget.Toast;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;

/**
 * Outcome of a snippet download started from the notes screen: the snippet button is freed again
 * and redrawn, which offers the stored snippet or, after a failure, the download once more.
 */
public final class DocumentCallback {
    public final BrataTraChildFragment fragment;

    public DocumentCallback(BrataTraChildFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(boolean stored) {
        fragment.sending = false;
        // The notes screen may be gone by the time the download ends.
        if (fragment.getContext() == null || fragment.snippetButton == null) {
            return;
        }
        if (!stored) {
            Toast.makeText(fragment.getContext(), R.string.error_resource_missing, Toast.LENGTH_SHORT).show();
        }
        fragment.updateSnippetButton(false);
    }
}
