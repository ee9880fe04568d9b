/*
 * Shows the finished-draft sync layout and holds no state.
 */
package app.drafts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.R;

/** Progress screen shown while a finished draft is uploaded. */
public final class SyncFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_finished_draft_sync, container, false);
    }
}
