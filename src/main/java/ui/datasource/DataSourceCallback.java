/*
 * Starts a barcode scan from the data source activity once the permission callback reports a
 * grant; the scanner may rotate freely and plays no beep on a successful scan.
 */
package ui.datasource;

import androidx.activity.ComponentActivity;

import app.helper.endpoints.PermissionFragment;
import com.google.zxing.integration.android.IntentIntegrator;

import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;

public final class DataSourceCallback implements PermissionFragment.PermissionCallback {
    public final DataSourceActivity activity;

    @Override
    public final void onGranted() {
        ComponentActivity componentActivity = activity;
        IntentIntegrator builder = new IntentIntegrator(componentActivity);
        builder.setOrientationLocked(false);
        builder.setBeepEnabled(false);
        // The scan result comes back through the activity's onActivityResult under request code
        // 100.
        componentActivity.startActivityForResult(builder.createScanIntent(), 100);
    }

    public DataSourceCallback(DataSourceActivity activity) {
        this.activity = activity;
    }
}
