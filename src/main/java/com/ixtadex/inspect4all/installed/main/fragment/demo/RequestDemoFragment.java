/*
 * Shows a full-screen, untitled dialog for requesting a demo, with a plan button that opens a web
 * page and a close icon that dismisses the dialog. onCreate sets the style before the dialog
 * exists. onCreateView inflates the layout and binds the views. onViewCreated tints the texts and
 * the close icon from the shared color scheme, and onActivityCreated sets the window animation.
 */
package com.ixtadex.inspect4all.installed.main.fragment.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.helper.endpoints.IntentHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.inspect4all.R;

import app.account.ColorScheme;
import app.account.Configuration2;

public class RequestDemoFragment extends DialogFragment {

  @BindView(R.id.demo_fragment_request) public TextView request;
  @BindView(R.id.demo_fragment_plan) public Button plan;
  @BindView(R.id.demo_fragment_close) public ImageView close;
  @BindView(R.id.demo_fragment_image) public ImageView image;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.live_demo_fragment, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ColorScheme colors = Configuration2.instance.colors;
    // SRC_ATOP paints the scheme's white over the icon's opaque pixels and keeps its transparent
    // areas.
    close.setColorFilter(colors.whiteColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
    request.setTextColor(colors.whiteColor);
    plan.setTextColor(colors.whiteColor);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    @Nullable Window window = getDialog().getWindow();
    // The window can be null, so the animation is set only when it exists.
    if (window != null) {
      WindowManager.LayoutParams param = window.getAttributes();
      // Gives the dialog window the DialogAnimation style for its enter and exit animations.
      param.windowAnimations = R.style.DialogAnimation;
    }
  }

  @OnClick(value=R.id.demo_fragment_plan)
  public void openPlan() {
    // requireContext throws if the fragment is detached when the click arrives.
    requireContext().startActivity(IntentHelper.createViewIntent("https://calendly.com/demo-host/product-demo"));
  }

  @OnClick(value=R.id.demo_fragment_close)
  public void close() {
    this.dismiss();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState){
    // setStyle runs before the dialog is created, so the dialog gets no title and the full-screen
    // theme.
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    super.onCreate(savedInstanceState);
  }
}
