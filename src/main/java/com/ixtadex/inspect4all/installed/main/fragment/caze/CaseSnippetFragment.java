/*
 * Shows a stored HTML snippet for one case in a WebView: the case comes from the fragment
 * arguments, its HTML is read from local storage by the case uuid, and the page is loaded with the
 * app's assets folder as base. The case name becomes the title only when that HTML is found.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import java.io.File;

import app.storage.HtmlStorage;

import app.model.CaseEntity;

public class CaseSnippetFragment extends ThemedFragment {

  public static final int DEFAULT_MODE = 0;
  @BindView(R.id.case_detail_snippet_web_view) public WebView webView;
  public String caseTitle;

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.case_detail_snippet_fragment, container, false);

    ButterKnife.bind(this, view);
    Bundle arguments = getArguments();
    if (arguments != null) {
      final CaseEntity kase = arguments.getParcelable("argument_key_case_id");
      if (kase != null && !kase.deleted) {
        final HtmlStorage htmlStorage = new HtmlStorage(requireContext());
        final String detailHtml = htmlStorage.readTextByName(kase.uuid);
        // With no case, a deleted case or no stored HTML, the WebView stays empty and getTitle
        // returns null; the base URL ends in '/' because without it a relative "a.png" would
        // resolve beside the assets folder instead of inside it.
        if (detailHtml != null) {
          caseTitle = kase.name;
          // Relative resources in the HTML resolve against the app's local "assets" folder
          webView.loadDataWithBaseURL("file://" + (new File(webView.getContext().getFilesDir(), "assets").getPath()) + '/', detailHtml, "text/html", null, null);
        }
      }
    }
    return view;
  }

  @Override public final String getTitle() {
    return caseTitle;
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

}
