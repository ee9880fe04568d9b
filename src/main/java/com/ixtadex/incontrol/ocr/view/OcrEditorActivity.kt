/*
 * Declares a static factory that builds an Intent opening the OCR editor for a given Uri.
 */
package com.ixtadex.incontrol.ocr.view

import android.content.Context
import android.content.Intent
import android.net.Uri

class OcrEditorActivity {

    companion object {

        @JvmStatic
        fun createIntent(context: Context, uri: Uri): Intent {
            TODO()
        }

    }

}
