/*
 * Hosts a DocumentDataFragment under the document data search title, passing the launching
 * intent's extras on as the fragment's arguments. On recreation from saved state it adds nothing,
 * so a restored fragment is not duplicated.
 */
package com.ixtadex.inspect4all.editor.draft.documentdata

import android.os.Bundle
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity
import documentdata.DocumentDataFragment

class DocumentDataActivity : ThemedActivity() {

    companion object

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleRes(R.string.search_document_data)
        if (savedInstanceState != null) {
            return
        }

        val searchFragment = DocumentDataFragment()
        searchFragment.setArguments(getIntent().getExtras())
        showFragment(searchFragment)
    }

}
