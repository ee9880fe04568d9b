/*
 * Binds one included detail item by finding the required title and value views inside the given
 * source view, casting each to TextView and assigning it to the target's fields; a missing or
 * wrongly typed view fails at bind time.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class CaseDetailFragment$IncludedDetailItemGroup_ViewBinding implements Unbinder {
    /**
     * ButterKnife.bind reaches this constructor once for each item group that CaseDetailFragment
     * binds, each time with that group's own source view.
     */
    public CaseDetailFragment$IncludedDetailItemGroup_ViewBinding(CaseDetailFragment.IncludedDetailItemGroup target, View source) {
        target.title =
                Utils.castView(Utils.findRequiredView(source, R.id.case_detail_item_title, "field 'title'"),
                        R.id.case_detail_item_title, "field 'title'", TextView.class);
        target.value =
                Utils.castView(Utils.findRequiredView(source, R.id.case_detail_item_value, "field 'value'"),
                        R.id.case_detail_item_value, "field 'value'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nothing is held by this binding
    }
}
