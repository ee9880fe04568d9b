/*
 * Binds the four views of the demo dialog into its fields and attaches debounced listeners that
 * call close and openPlan. Each lookup throws when its id is missing from the layout or the view
 * is of another class.
 */
package com.ixtadex.inspect4all.installed.main.fragment.demo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class RequestDemoFragment_ViewBinding implements Unbinder {
  public RequestDemoFragment_ViewBinding(RequestDemoFragment target, View source) {
    View view;
    // The view variable is used first for the close icon, which needs both the field and a
    // listener, and is then reused for the plan button.
    view = Utils.findRequiredView(source, R.id.demo_fragment_close, "field 'close' and method 'close'");
    target.close = Utils.castView(view, R.id.demo_fragment_close, "field 'close'", ImageView.class);
    view.setOnClickListener(new CloseClickListener(target));
    target.image = Utils.castView(Utils.findRequiredView(source, R.id.demo_fragment_image, "field 'image'"), R.id.demo_fragment_image, "field 'image'", ImageView.class);
    target.request = Utils.castView(Utils.findRequiredView(source, R.id.demo_fragment_request, "field 'request'"), R.id.demo_fragment_request, "field 'request'", TextView.class);
    // Reassigning view is harmless here because the close listener is already attached.
    view = Utils.findRequiredView(source, R.id.demo_fragment_plan, "field 'plan' and method 'openPlan'");
    target.plan = Utils.castView(view, R.id.demo_fragment_plan, "field 'plan'", Button.class);
    view.setOnClickListener(new PlanClickListener(target));
  }

  @Override
  public void unbind() {
  }
}
