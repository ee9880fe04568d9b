package download;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.BrataTraChildFragment;

/**
 * Decides the snippet button when no stored snippet exists: online it downloads at once
 * (autoLoad) or offers the download; offline it says so and does nothing on tap.
 */
public final class SnippetCallback {
    public final BrataTraChildFragment fragment;
    public final boolean autoLoad;

    public SnippetCallback(BrataTraChildFragment fragment, boolean autoLoad) {
        this.fragment = fragment;
        this.autoLoad = autoLoad;
    }

    public void onResult(boolean connected) {
        if (fragment.getContext() == null || fragment.snippetButton == null) {
            return;
        }
        if (!connected) {
            fragment.snippetButton.setText(R.string.error_no_connection);
            fragment.snippetButton.setOnClickListener(null);
        } else if (autoLoad) {
            fragment.loadDocumentSnippet();
        } else {
            fragment.snippetButton.setText(R.string.action_sync_document);
            fragment.snippetButton.setOnClickListener(v -> fragment.loadDocumentSnippet());
        }
    }
}
