package ui.datasource;

import androidx.activity.ComponentActivity;

import app.helper.endpoints.PermissionFragment;
import scanner.IntentBuilder;

import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;

public final class DataSourceCallback implements PermissionFragment.Callback {
    public final DataSourceActivity activity;

    @Override
    public final void onGranted() {
        ComponentActivity componentActivity = activity;
        IntentBuilder builder = new IntentBuilder(componentActivity);
        builder.prepare();
        builder.configure();
        // The result comes back to the activity with request code 100, so its result handling has
        // to check for that code.
        componentActivity.startActivityForResult(builder.createIntent(), 100);
    }

    public DataSourceCallback(DataSourceActivity activity) {
        this.activity = activity;
    }
}
