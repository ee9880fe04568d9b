package draft;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import java.util.ArrayList;
import java.util.List;

import app.database.DraftDao;
import app.model.DraftEntity;
import app.model.FormEntity;
import collection.EntityList;
import drawer.DrawerListener;
import expanded.Form;

/**
 * For a form that already has drafts: lists those drafts to continue one, or starts a new draft.
 * Arguments: "FORM" (the form) and "formIconTransition" (the shared element name of its icon).
 */
public class NewDraftFragment extends Fragment {

    /**
     * Set by the host before the fragment is shown; receives the form's name as title.
     */
    public DrawerListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_draft_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        final Form form = arguments.getParcelable("FORM");
        if (form == null) {
            return;
        }
        ImageView icon = view.findViewById(R.id.new_draft_icon);
        // Must equal the name the dashboard tile used, or the shared element is not matched.
        icon.setTransitionName(arguments.getString("formIconTransition"));
        icon.setImageResource(FormEntity.FormIcons.getIconRes(form.iconIndex));
        ((TextView) view.findViewById(R.id.new_draft_form_name)).setText(form.formName);
        if (listener != null) {
            listener.setActionBarTitle(form.formName);
        }

        final Context context = requireContext();
        ((Button) view.findViewById(R.id.new_draft_create)).setOnClickListener(
                v -> startActivity(DraftEditorActivity.createFormIntent(context, form)));

        // The drafts of every version of the form; a click opens that draft in the editor.
        final EntityList<DraftEntity> drafts = new DraftDao(context).listActiveFormDrafts(form.uuid);
        List<String> names = new ArrayList<>();
        for (DraftEntity draft : drafts) {
            names.add(draft.name != null ? draft.name : form.formName);
        }
        ListView list = view.findViewById(R.id.new_draft_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, itemView, position, id) ->
                startActivity(DraftEditorActivity.createDraftIntent(context, drafts.get(position))));
    }
}
