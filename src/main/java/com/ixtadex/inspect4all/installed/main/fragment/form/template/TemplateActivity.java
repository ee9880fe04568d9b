/*
 * Lets the user browse template categories, then one category's templates, then a single template,
 * and opens the draft editor once a template is added. onCreate either restores the category list
 * from saved state or starts a background fetch when online, honouring the Wi-Fi-only preference;
 * offline it shows a cross and a status message. Each click handler swaps the next fragment into
 * the themed container on the back stack. Data is read back through the CategoryProvider methods
 * using the indices passed along.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import java.util.ArrayList;
import java.util.List;

import app.database.VariantListingDao;
import expanded.Form;
import app.model.FormTemplate2;
import app.task.GetTemplatesTask;
import app.template.CategoryProvider;
import app.template.TemplateCategoryItem;
import app.template.TemplatesLoadedCallback;

public class TemplateActivity extends ThemedActivity implements TemplateCategoryFragment.CategoryClickListener, TemplateListFragment.TemplateClickListener, TemplateFragment.TemplateAddedListener, CategoryProvider {
  public static final int NO_VALUE = 0;

  public TextView statusView;
  public I4AProgressBar progressBar;

  /**
   * Null until it is restored or fetched; onCreate uses null to decide whether to fetch, and the
   * provider methods need it set.
   */
  public ArrayList<TemplateCategoryItem> categories;

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the slide-out in onPause when the activity finishes.
    overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);

    progressBar = (I4AProgressBar)findViewById(R.id.themed_progress);
    statusView = (TextView)findViewById(R.id.themed_status);

    if (savedInstanceState != null) {
      categories = savedInstanceState.getParcelableArrayList("categories");
    }

    statusView.setVisibility(View.GONE);

    if (categories == null) {
      progressBar.startSpinning();
      progressBar.setVisibility(View.VISIBLE);

      ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

      // getActiveNetworkInfo returns null when there is no active network, which counts as
      // offline.
      boolean isOnline = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
      SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

      boolean fetchAllowed = sharedPref.getBoolean("preference_wifi_only", false);

      // With the Wi-Fi-only preference, other connections count as offline
      if (isOnline && fetchAllowed) {
        isOnline &= cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
      }

      if (!isOnline) {
        progressBar.clearAnimation();
        progressBar.setImageResource(progressBar.crossIcon);
        statusView.setVisibility(View.VISIBLE);
      }
      else {
        // Runs the fetch in the background, with its callback built around this activity.
        new GetTemplatesTask(this, new TemplatesLoadedCallback(this)).execute();
      }
    }
    else {
      // Restored categories make the spinner unnecessary.
      progressBar.stopSpinning();
      progressBar.setVisibility(View.GONE);
    }
    setTitleRes(R.string.generic_component_template_category_plural);
  }

  @Override public final void onSaveInstanceState(Bundle outState) {
    // Saving the list lets a rotation skip the refetch; a null list is saved as null and triggers
    // a new fetch on restore.
    outState.putParcelableArrayList("categories", categories);
    super.onSaveInstanceState(outState);
  }

  @Override public final int getLayoutId() {
    return R.layout.activity_themed_progress;
  }

  @Override public final void onCategoryClicked(int categoryIndex) {

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The four animations are enter and exit, plus the pop pair used when back reverses the step.
    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
        R.anim.enter_from_left, R.anim.exit_to_right);
    Fragment fragment = new TemplateListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("template_index", categoryIndex);
    fragment.setArguments(bundle);
    transaction.replace(R.id.themed_container, fragment, null);
    // Adding the step to the back stack makes back return to the category list rather than close
    // the activity.
    transaction.addToBackStack(TemplateListFragment.class.getName());
    transaction.commit();
  }

  @Override public final void onTemplateClicked(int categoryIndex, int template) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top,
        R.anim.enter_from_top, R.anim.exit_to_bottom);
    Fragment fragment = new TemplateFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("template_category", categoryIndex);
    // Both indices travel as arguments, matching the parameters of getTemplate.
    bundle.putInt("template", template);
    fragment.setArguments(bundle);
    transaction.replace(R.id.themed_container, fragment, null);
    transaction.addToBackStack(TemplateFragment.class.getName());

    transaction.commit();
  }

  @Override public final void onPause() {
    super.onPause();
    if (isFinishing()) {
      // This runs only when finishing, so the slide-down exit does not play when another activity
      // merely covers this one.
      overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast);
    }
  }

  @Override public final void onTemplateAdded(String formLocalId) {
    // The local id is looked up as a Form and handed to the draft editor intent.
    startActivity(DraftEditorActivity.createFormIntent(this, (Form) new VariantListingDao(this, 2).findById(formLocalId)));
  }

  @Override public final void onPostResume() {
    super.onPostResume();
  }

  @Override public final FormTemplate2 getTemplate(int categoryIndex, int templateIndex) {
    // Indices are positions in the fetched lists; an out-of-range index throws
    // IndexOutOfBoundsException.
    return categories.get(categoryIndex).templates.get(templateIndex);
  }

  @Override public final List<FormTemplate2> getTemplates(int n) {
    return categories.get(n).templates;
  }

  @Override public final List<TemplateCategoryItem> getCategories() {
    return categories;
  }
}
