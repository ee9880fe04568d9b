package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import click.ViewUtils;

public class BrataTraFragment_ViewBinding implements Unbinder {
  public BrataTraFragment_ViewBinding(BrataTraFragment target, View source) {
    target.titleTextView = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.title, "field 'titleTextView'"), R.ViewId.title, "field 'titleTextView'", TextView.class);
    target.fragmentContainer = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.notes_fragment_container, "field 'fragmentContainer'"), R.ViewId.notes_fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
