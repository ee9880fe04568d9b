/*
 * Base activity that shows a sync status screen and calls the subclass's onEndpointReady once an
 * endpoint is available. With a cached endpoint, onCreate starts a background refresh of the
 * endpoint list and proceeds at once; otherwise it marks a sync as pending, which
 * onWindowFocusChanged starts when the window gains focus. A failed sync hides the spinner and
 * shows an error and a retry button that runs the sync again.
 */
package app.endpoint

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.helper.endpoints.EndpointHelper
import app.helper.endpoints.EndpointListCallback
import api.endpoints
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.databinding.ActivityEndpointSyncBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class EndpointSyncActivity : AppCompatActivity() {

    private var syncPending = false

    /**
     * Must be set before onCreate runs, because the final onCreate reads it.
     */
    lateinit var endpointHelper: EndpointHelper

    lateinit var endpointSyncStatusLabel: TextView
    lateinit var endpointSyncRetryButton: Button
    lateinit var endpointSyncSpinner: ProgressBar

    /**
     * Also run from the retry button; each call launches a new fetch.
     */
    fun startEndpointSync() {
        val helper = endpointHelper
        lifecycleScope.launch {
            // Waits for the endpoint sync to finish off the main thread
            val synced = withContext(Dispatchers.IO) {
                helper.fetchLatestEndpoint(this@EndpointSyncActivity)
            }
            // Back on the lifecycle scope's main thread here, so the views below can be updated.
            if (synced) {
                onEndpointReady()
            } else {
                endpointSyncSpinner.visibility = View.INVISIBLE
                endpointSyncStatusLabel.text = resources.getString(R.string.error_endpoint_sync)
                endpointSyncRetryButton.visibility = View.VISIBLE
                endpointSyncRetryButton.isClickable = true
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityEndpointSyncBinding.inflate(layoutInflater)
        setContentView(binding.root)

        endpointSyncStatusLabel = binding.endpointSyncStatusLabel
        endpointSyncRetryButton = binding.endpointSyncRetryButton
        endpointSyncSpinner = binding.endpointSyncSpinner

        endpointSyncRetryButton.setOnClickListener {
            lifecycleScope.launch {
                startEndpointSync()
            }
        }

        if (endpointHelper.hasCachedEndpoint(this)) {
            val helper = endpointHelper
            val endpointRepository = helper.repository
            val callback = EndpointListCallback(helper, this)
            // Not awaited: onEndpointReady runs without waiting for this refresh.
            CoroutineScope(Dispatchers.IO).launch {
                endpointRepository.endpoints(callback)
            }
            onEndpointReady()
        } else {
            syncPending = true
        }
    }

    abstract fun onEndpointReady()

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && syncPending) {
            // Cleared before starting so later focus changes don't launch a second sync.
            syncPending = false
            startEndpointSync()
        }
    }
}
