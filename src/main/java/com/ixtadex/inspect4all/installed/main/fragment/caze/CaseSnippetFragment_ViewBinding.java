/*
 * Binds the snippet WebView from the inflated layout into CaseSnippetFragment.webView, throwing at
 * once if the id is absent or the view found there is not a WebView.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class CaseSnippetFragment_ViewBinding implements Unbinder {
  public CaseSnippetFragment_ViewBinding(CaseSnippetFragment target, View source) {
    target.webView = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_snippet_web_view, "field 'webView'"), R.id.case_detail_snippet_web_view, "field 'webView'", WebView.class);
  }

    @Override
    public void unbind() {
    }
}
