/*
 * Looks up the title text view and the notes container in a fragment's inflated layout and stores
 * them in that fragment's fields.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class BrataTraFragment_ViewBinding implements Unbinder {
  public BrataTraFragment_ViewBinding(BrataTraFragment target, View source) {
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // has another class, so a layout change surfaces at bind time.
    target.titleTextView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'titleTextView'"), R.id.title, "field 'titleTextView'", TextView.class);
    target.fragmentContainer = Utils.castView(Utils.findRequiredView(source, R.id.notes_fragment_container, "field 'fragmentContainer'"), R.id.notes_fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
