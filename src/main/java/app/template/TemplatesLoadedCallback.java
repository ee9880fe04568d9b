/*
 * Receives the result of loading template categories: a list and an error message. An error shows
 * the cross icon and the message. On success it hides the progress and status views, wraps each
 * category as a TemplateCategoryItem, stores the list on the activity, and replaces the themed
 * container with a TemplateCategoryFragment.
 */
package app.template;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateCategoryFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sorting.Comparators;
import app.text2.ItemComparator;

public final class TemplatesLoadedCallback implements Function2<List<? extends FormTemplateCategory>, String, Unit> {
    public final TemplateActivity activity;

    public TemplatesLoadedCallback(TemplateActivity templateActivity) {
        this.activity = templateActivity;
    }

    @Override
    public final Unit invoke(List<? extends FormTemplateCategory> obj, String obj2) {
        TemplateActivity templateActivity = this.activity;
        List<? extends FormTemplateCategory> list = obj;
        String str = obj2;
        // Spinning stops in both outcomes, before the branch on the error.
        templateActivity.progressBar.stopSpinning();
        // A failed load shows as offline does, the cross and the status line, here with its message.
        if (str != null) {
            templateActivity.progressBar.setImageResource(templateActivity.progressBar.crossIcon);
            templateActivity.statusView.setText(str);
            templateActivity.statusView.setVisibility(View.VISIBLE);
            return Unit.INSTANCE;
        }
        // 8 is View.GONE, so both views stop taking up space.
        templateActivity.progressBar.setVisibility(8);
        templateActivity.statusView.setVisibility(8);
        ArrayList<TemplateCategoryItem> arrayList;
        // A null list with no error gives an empty category list, and the fragment is still shown.
        if (list == null) {
            arrayList = new ArrayList<>();
        } else {
            int size = list.size();
            arrayList = new ArrayList<>(size);
            for (FormTemplateCategory formTemplateCategory : list) {
                arrayList.add(new TemplateCategoryItem(formTemplateCategory));
            }
            // Collections.sort is stable, so after the second sort below, categories that
            // categoryComparator ranks equal stay in name order.
            Collections.sort(arrayList, ItemComparator.nameComparator);
        }
        // The activity holds the same list object, so it also sees the result of the sort on the
        // next line.
        templateActivity.categories = arrayList;
        Collections.sort(arrayList, Comparators.categoryComparator);
        FragmentManager fragmentManager = templateActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any fragment already in themed_container is removed, and commit applies the change
        // asynchronously.
        transaction.replace(R.id.themed_container, new TemplateCategoryFragment(), null);
        transaction.commit();
        return Unit.INSTANCE;
    }
}
