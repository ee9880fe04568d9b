/*
 * Hosts the data source search fragment, first starting a barcode or NFC read when the launch mode
 * asks for one. onCreate reads the SearchMode from the intent extras. It asks for camera
 * permission in barcode mode, or arms waitingForNfc and shows a cancellable dialog in NFC mode,
 * then shows the fragment with the same extras. Scan results arrive later through onActivityResult
 * and go to the fragment; NFC tags arrive through onNfcTag.
 */
package com.ixtadex.inspect4all.editor.draft.datasource

import android.content.Context
import android.content.Intent
import android.nfc.Tag
import android.os.Bundle
import app.callbacks2.DialogConfirmListener
import app.dispatch.CallbackDispatcher
import app.dispatch.ForwardingListener
import app.helper.endpoints.PermissionFragment
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import nfc.NdefUtil
import ui.datasource.DataSourceCallback
import ui.datasource.DataSourceFragment

class DataSourceActivity : ThemedActivity() {
    @JvmField
    val searchFragment: DataSourceFragment = DataSourceFragment()
    @JvmField
    var dialog: ThemedDialog? = null
    @JvmField
    var waitingForNfc = false

    // ── Raw-tag NFC dispatch ─────────────────────────────────────────────────

    override fun onNfcTag(tag: Tag) {
        // Tags are ignored unless NFC mode armed the flag; clearing it after the read means only
        // the first tag is passed on.
        if (!waitingForNfc) return
        NdefUtil.readNdef(tag, CallbackDispatcher(ForwardingListener(this, 5), 2))
        waitingForNfc = false
    }

    // ── Barcode scan result ──────────────────────────────────────────────────

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 is handled; both a result and a cancellation reach the fragment
        // only if it implements ScanListener, otherwise the safe cast drops them.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // A null intent or a missing extra gives an empty string rather than null.
            val raw = data?.getStringExtra("SCAN_RESULT") ?: ""
            (searchFragment as? ScanListener)?.onScanResult(raw)
        } else if (resultCode == RESULT_CANCELED && requestCode == 100) {
            (searchFragment as? ScanListener)?.onScanCancelled()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.search_data_source)
        // On recreation the fragment manager restores the existing fragment, so returning here
        // avoids adding a second one and re-running the permission request or the dialog.
        if (savedInstanceState != null) return

        // A missing extra, or one that is not a SearchMode, falls back to plain Search.
        val mode = intent?.extras?.getSerializable("search") as? SearchMode ?: SearchMode.Search

        when (mode) {
            SearchMode.SearchWithBarcode -> {
                PermissionFragment.requestPermission(this, "android.permission.CAMERA", DataSourceCallback(this))
            }
            SearchMode.SearchWithNfc -> {
                waitingForNfc = true
                dialog = ThemedDialog()
                val args = Bundle()
                args.putInt("title", R.string.view_nfc_title)
                args.putInt("message", R.string.draftrequest_nfc_scan_message)
                args.putInt("negative", R.string.generic_response_cancel)
                dialog!!.negativeListener = DialogConfirmListener(this, 1)
                dialog!!.arguments = args
                dialog!!.show(getSupportFragmentManager(), "ThemedDialog")
            }
            else -> {}
        }

        searchFragment.arguments = intent.extras
        showFragment(searchFragment)
    }

    override fun onStop() {
        super.onStop()
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw once
        // state has been saved.
        if (dialog != null) dialog!!.dismissAllowingStateLoss()
    }

    interface ScanListener {
        fun onScanResult(rawResult: String)
        fun onScanCancelled()
    }

    enum class SearchMode {
        Search,
        SearchWithBarcode,
        SearchWithNfc
    }

    companion object {
        /**
         * The search mode may be null, in which case onCreate treats it as Search; all three
         * extras become the fragment's arguments.
         */
        fun createIntent(context: Context, dataSourceUuid: String, formUuid: String, searchMode: SearchMode?): Intent {
            val intent = Intent(context, DataSourceActivity::class.java)
            intent.putExtra("datasource", dataSourceUuid)
            intent.putExtra("form", formUuid)
            intent.putExtra("search", searchMode)
            return intent
        }
    }
}
