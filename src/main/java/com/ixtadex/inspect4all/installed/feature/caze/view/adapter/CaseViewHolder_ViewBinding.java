/*
 * Binds the twelve view fields of CaseViewHolder to the views of one inflated row. Each id is
 * looked up under source with ButterKnife's findRequiredView, which throws when the id is missing,
 * and each view except the priority indicator is cast to its field's class, which throws on a type
 * mismatch. The constructor must therefore run on a row inflated from a layout that holds all
 * twelve ids. unbind clears no fields, so the holder keeps its views for as long as it exists.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

/**
 * Klasse CaseViewHolder_ViewBinding
 *
 *
 */

public class CaseViewHolder_ViewBinding implements Unbinder {
  public CaseViewHolder_ViewBinding(CaseViewHolder target, View source) {
    // No cast is needed because priority is declared as a plain View; only its background color is
    // set in bind.
    target.priority =
        Utils.findRequiredView(source, R.id.priority_indicator, "field 'priority'");

    target.createdDateTextView =
        Utils.castView(
            Utils.findRequiredView(
                source, R.id.created_date_text_view, "field 'createdDateTextView'"),
            R.id.created_date_text_view,
            "field 'createdDateTextView'",
            TextView.class);

    // The container and its title are looked up separately, because bind shows or hides the
    // container and writes only the title.
    target.deadlineContainer =
        Utils.castView(
            Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"),
            R.id.deadline_container,
            "field 'deadlineContainer'",
            LinearLayout.class);

    target.deadlineTitleTextView =
        Utils.castView(
            Utils.findRequiredView(
                source, R.id.deadline_title_text_view, "field 'deadlineTitleTextView'"),
            R.id.deadline_title_text_view,
            "field 'deadlineTitleTextView'",
            TextView.class);

    target.titleTextView =
        Utils.castView(
            Utils.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'"),
            R.id.title_text_view,
            "field 'titleTextView'",
            TextView.class);

    target.statusTextView =
        Utils.castView(
            Utils.findRequiredView(source, R.id.status_text_view, "field 'statusTextView'"),
            R.id.status_text_view,
            "field 'statusTextView'",
            TextView.class);

    // The owner row's container, icon and name are bound as three fields, because bind can hide
    // the container without touching its icon or name.
    target.ownerContainer =
        Utils.castView(
            Utils.findRequiredView(source, R.id.owner_container, "field 'ownerContainer'"),
            R.id.owner_container,
            "field 'ownerContainer'",
            LinearLayout.class);

    target.ownerImageView =
        Utils.castView(
            Utils.findRequiredView(source, R.id.owner_icon_image_view, "field 'ownerImageView'"),
            R.id.owner_icon_image_view,
            "field 'ownerImageView'",
            ImageView.class);

    target.ownerTitleTextView =
        Utils.castView(
            Utils.findRequiredView(source, R.id.owner_title_text_view, "field 'ownerTitleTextView'"),
            R.id.owner_title_text_view,
            "field 'ownerTitleTextView'",
            TextView.class);

    // The note container and its count view are bound even though bind only hides the container
    // and never writes the count.
    target.noteContainer =
        Utils.castView(
            Utils.findRequiredView(source, R.id.note_container, "field 'noteContainer'"),
            R.id.note_container,
            "field 'noteContainer'",
            LinearLayout.class);

    target.noteCountTextView =
        Utils.castView(
            Utils.findRequiredView(source, R.id.note_count_text_view, "field 'noteCountTextView'"),
            R.id.note_count_text_view,
            "field 'noteCountTextView'",
            TextView.class);

    // Each lookup passes its field name only so that the exception for a missing or wrongly typed
    // view names the field.
    target.caseNumberTextView =
        Utils.castView(
            Utils.findRequiredView(source, R.id.case_number_text_view, "field 'caseNumberTextView'"),
            R.id.case_number_text_view,
            "field 'caseNumberTextView'",
            TextView.class);

  }

    @Override
    public void unbind() {
    }
}
