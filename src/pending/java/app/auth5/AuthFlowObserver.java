package app.auth5;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import authstate.AuthEvent;
import authstate.AuthFailure;
import authstate.AuthState;
import authstate.Continue;
import authstate.ErrorMessage;
import authstate.OpenSettings;
import authstate.Restart;
import authstate.Timeout;
import authstate.Unknown;
import authstate.WebFallback;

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
        AuthEvent authEvent = (AuthEvent) obj;
        AuthState authState = (AuthState) authEvent.getContent();
        // Events whose content is null are ignored. States not listed below are ignored too.
        if (authState == null) {
            return;
        }
        if (authState instanceof Restart) {
            // Restart sets the action index to zero first, so the flow runs again from its first
            // action. Continue keeps the current index.
            authFlowViewModel.actionIndex = 0;
            authFlowViewModel.processNextAction();
        } else if (authState instanceof Continue) {
            authFlowViewModel.processNextAction();
        } else if (authState instanceof Unknown) {
            appNavGraph.destinationNavigator.navigate("unknown");
        } else if (authState instanceof WebFallback) {
            appNavGraph.destinationNavigator.navigate("webFallback");
        } else if (authState instanceof OpenSettings) {
            q2.e_2.j(context);
        } else if (authState instanceof AuthFailure) {
            // The enum constant's name is the navigation route, so renaming a reason constant
            // changes where this navigates.
            appNavGraph.destinationNavigator.navigate(((AuthFailure) authState).reason.name());
        } else if (authState instanceof ErrorMessage) {
            Toast.makeText(context, ((ErrorMessage) authState).message, 0).show();
            // The toast alone does not close the loading screen; it must be closed explicitly
            // after an error message.
            appNavGraph.quitLoadingScreen.invoke();
        } else if (authState instanceof Timeout) {
            Toast.makeText(context, R.string.view_auth_token_timeout, 0).show();
            // The index is reset before the login check, so a later run starts from the first
            // action.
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
