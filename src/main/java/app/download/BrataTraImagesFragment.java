/*
 * Builds a full-screen vertical list in code, with no layout file. It fills a new
 * CaseNoteImageAdapter with the strings stored under ARGUMENTS_KEY in the fragment arguments. The
 * title comes from a string resource.
 */
package app.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import java.util.ArrayList;

import app.bratatra.CaseNoteImageAdapter;

/**
 * Shows the images of a case or of a case note, one below the other. The arguments hold the file
 * ids under "ARGUMENTS_KEY".
 */
public class BrataTraImagesFragment extends ThemedFragment {
    public static final String ARGUMENTS_KEY = "ARGUMENTS_KEY";

    public CaseNoteImageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Match-parent params let the list fill the whole container.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        // A new adapter is made on each view creation and replaces any earlier one kept in the
        // field.
        adapter = new CaseNoteImageAdapter();
        Bundle arguments = getArguments();
        // Missing arguments or a missing key leave the adapter empty rather than failing.
        ArrayList<String> images = arguments != null ? arguments.getStringArrayList(ARGUMENTS_KEY) : null;
        if (images != null) {
            adapter.imagePaths.addAll(images);
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public String getTitle() {
        return getString(R.string.view_editor_image_title);
    }
}
