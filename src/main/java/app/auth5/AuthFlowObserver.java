/*
 * Reacts to authentication status updates by moving the view model's action sequence forward,
 * navigating, opening this app's system settings page, or showing a toast. Each emitted AuthState
 * wraps a status read through getContent(); when that is null, nothing happens. The view model's
 * actionIndex is the cursor shared with processNextAction: Restart sets it to 0 and then
 * processes, while Continue processes from wherever it stands.
 */
package app.auth5;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.auth2.AuthFailure;
import app.auth2.AuthState;
import app.auth2.AuthStatus;
import app.auth2.AuthStep.WebFallback;
import app.auth2.Continue;
import app.auth2.ErrorState;
import app.auth2.OpenSettings;
import app.auth2.Restart;
import app.auth2.Timeout;
import app.auth2.Unknown;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.launcher.auth.AuthFlowViewModel;

public final class AuthFlowObserver implements Observer {
    public final AuthFlowViewModel authFlowViewModel;
    public final AppNavGraph actions;
    public final Context context;

    @Override
    public final void onChanged(Object obj) {
        AuthFlowViewModel authFlowViewModel = this.authFlowViewModel;
        AppNavGraph appNavGraph = this.actions;
        Context context = this.context;
        AuthState authEvent = (AuthState) obj;
        AuthStatus authState = (AuthStatus) authEvent.getContent();
        if (authState == null) {
            return;
        }
        // Types are tested in this order and at most one branch runs; a status matching none of
        // them is ignored.
        if (authState instanceof Restart) {
            authFlowViewModel.actionIndex = 0;
            authFlowViewModel.processNextAction();
        } else if (authState instanceof Continue) {
            authFlowViewModel.processNextAction();
        } else if (authState instanceof Unknown) {
            appNavGraph.destinationNavigator.invoke("unknown");
        } else if (authState instanceof WebFallback) {
            appNavGraph.destinationNavigator.invoke("webFallback");
        } else if (authState instanceof OpenSettings) {
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that may not be
            // an Activity; the package URI targets this app's details page.
            context.startActivity(new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", context.getPackageName(), null))
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (authState instanceof AuthFailure) {
            // The failure reason's enum constant name is the destination, so renaming a constant
            // changes the route.
            appNavGraph.destinationNavigator.invoke(((AuthFailure) authState).reason.name());
        } else if (authState instanceof ErrorState) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, ((ErrorState) authState).getMessage(), 0).show();
            appNavGraph.quitLoadingScreen.invoke();
        } else if (authState instanceof Timeout) {
            Toast.makeText(context, R.string.view_auth_token_timeout, 0).show();
            // Like Restart it resets the cursor to 0, but it hands control to loginCheck instead
            // of calling processNextAction.
            authFlowViewModel.actionIndex = 0;
            appNavGraph.loginCheck.invoke();
        }
    }

    public AuthFlowObserver(AuthFlowViewModel authFlowViewModel, AppNavGraph appNavGraph, Context context) {
        this.authFlowViewModel = authFlowViewModel;
        this.actions = appNavGraph;
        this.context = context;
    }
}
