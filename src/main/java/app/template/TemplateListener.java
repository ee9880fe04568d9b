/*
 * Relays two events to a TemplateFragment. A retry calls addTemplate. A URI change whose last path
 * segment is "expanded_form" looks up the stored form for the fragment's template and enables or
 * disables the add button by whether one exists.
 */
package app.template;

import android.content.Intent;
import android.net.Uri;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateFragment;

import androidx.core.app.NavUtils;

import kotlin.jvm.internal.Intrinsics;

import app.database.VariantListingDao;

import app.model.FormTemplate2;

import expanded.Form;

import app.observer.UriChangeObserver;

import app.tutorial.TutorialPrefs;

public final class TemplateListener implements UriChangeObserver.ChangeListener, TutorialPrefs.RetryListener {
    public final TemplateFragment fragment;

    public TemplateListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onRetry() {
        TemplateFragment templateFragment = this.fragment;
        templateFragment.addTemplate();
    }

    @Override
    public final void onUriChanged(Uri uri) {
        TemplateFragment templateFragment = this.fragment;
        // Intrinsics.areEqual accepts null, so a URI with no path segments is ignored rather than
        // throwing.
        if (Intrinsics.areEqual(uri.getLastPathSegment(), "expanded_form")) {
            FormTemplate2 templateEntity = templateFragment.template;
            if (templateEntity != null) {
                String formId = templateEntity.formUuid;
                if (formId != null) {
                    // The form is looked up by the template's formUuid through VariantListingDao
                    // and cast to Form.
                    templateFragment.existingTemplate = (Form) new VariantListingDao(templateFragment.getContext(), 2).findById(formId);
                }
            }
            // This runs even when the template or formUuid is null; in that case existingTemplate
            // keeps its previous value.
            templateFragment.updateAddButton(templateFragment.existingTemplate != null);
        }
    }
}
