/*
 * Hosts the Compose navigation of the sign-in activity and drives it from the state LiveData of
 * AuthFlowViewModel. Two observers share that LiveData: AuthFlowObserver handles the general flow,
 * while a local step observer walks the login actions. Each action opens the route routeOf gives
 * it, and nextAction moves on once that screen finishes. Screens move through the
 * destinationNavigator of AppNavGraph, and setup starts through MathUtils.startSetup when the
 * login completes or a screen asks for the dashboard.
 */
package app.auth5

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.anim.NavTransitions
import app.auth2.AuthState
import app.auth2.AuthStatus
import app.auth2.AuthStep
import app.auth2.ConfirmState
import app.auth2.Continue
import app.auth2.LoggedIn
import app.auth2.PendingState
import app.auth2.RetryState
import app.auth2.SessionExpired
import app.auth2.Success
import app.auth2.Timeout
import app.changepassword.ui.ChangePasswordScreen
import app.locked.LockedScreenContent
import app.password.ui.ForgotPasswordScreen
import app.switchaccount.switchAccountScreen
import app.ui.buttons.showRevokeDialog
import app.ui.buttons.showUnsupportedDialog
import app.ui.buttons.showWebFallbackDialog
import app.ui.nav.showLogin
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v3.model.auth.response.ActionName
import com.ixtadex.inspect4all.launcher.auth.AuthFlowViewModel
import contactform.RegisterScreen
import onboarding.OnboardingScreen
import otp.OtpScreenForViewModel
import setup.MathUtils
import sms.SmsScreenForViewModel
import theme.Dimens

/** Routes of the screens that carry out one action of the login response. */
private val ACTION_ROUTES = setOf("sms", "otp", "changePassword", "revoke")

/** The route of the screen that carries out an action. */
private fun routeOf(action: ActionName): String = when (action) {
    // Each required action maps to one of the ACTION_ROUTES composables declared below.
    ActionName.ChangePassword -> "changePassword"
    ActionName.VerifyTextMessageCode -> "sms"
    ActionName.VerifyOtpCode -> "otp"
    ActionName.RevokeActiveSessions -> "revoke"
}

/**
 * Unwraps ContextWrapper layers until an Activity turns up. A chain without one gives null; the
 * intent extras then fall back to their defaults, and setup is never started.
 */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * The auth navigation graph. Besides AuthFlowObserver (restart, continue, failures, errors,
 * timeout) it follows the repository states: a successful login walks the actions of the
 * response, each action opens its screen, a finished action goes on with the next one, and the
 * exchanged token (LoggedIn on the loading screen) starts the setup.
 */
@Composable
fun AuthNavHost(viewModel: AuthFlowViewModel, startDestination: String) {
    val navController = rememberNavController()
    // Remembered per controller, so the observers keep the same graph across recompositions.
    val navGraph = remember(navController) { AppNavGraph(navController) }
    val context = LocalContext.current
    val activity = context.findActivity()
    val lifecycleOwner = LocalLifecycleOwner.current
    val loginToken = activity?.intent?.extras?.getString("login_token") ?: ""
    val isGuest = activity?.intent?.extras?.getBoolean("force_register") ?: false

    // Leaves an action screen for the loading screen and goes on with the next action.
    val nextAction = {
        navGraph.destinationNavigator.invoke("loading")
        viewModel.processNextAction()
    }

    // The keys restart the effect when the view model, graph or lifecycle owner changes. onDispose
    // removes both observers, so a restart never leaves duplicates.
    DisposableEffect(viewModel, navGraph, lifecycleOwner) {
        // The repository outlives this screen: the state it holds when the screen starts (e.g.
        // LoggedIn of an earlier login in this process) is not news for this flow.
        val stale = viewModel.state.value
        val authFlowObserver = AuthFlowObserver(viewModel, navGraph, context)
        // LiveData hands its latest value to a newly active observer. The identity check stops
        // that replay of the stale state, while any state object posted later passes, even one
        // with equal content.
        val flowObserver = Observer<AuthState<AuthStatus>> { event ->
            if (event !== stale) authFlowObserver.onChanged(event)
        }
        val stepObserver = Observer<AuthState<AuthStatus>> { event ->
            if (event === stale) return@Observer
            // Statuses not listed here, including the Timeout that SessionExpired is turned into,
            // are left to AuthFlowObserver.
            when (val status = event.content) {
                is PendingState, is ConfirmState -> {
                    // A new login's actions arrived: walk them from the first.
                    viewModel.actionIndex = 0
                    // The index is reset before stepping, so a second login starts at its own
                    // first action instead of continuing the old list.
                    nextAction()
                }
                is AuthStep.Handle -> navGraph.destinationNavigator.invoke(routeOf(status.action))
                is Success -> nextAction()
                is LoggedIn -> {
                    // LoggedIn while an action screen is shown ends that action; on any other
                    // screen it completes the login and starts setup.
                    if (navController.currentDestination?.route in ACTION_ROUTES) {
                        nextAction()
                    } else {
                        activity?.let { MathUtils.startSetup(it) }
                    }
                }
                is SessionExpired -> viewModel.state.value = AuthState(Timeout)
                // The locked screen's login was refused; its message is dropped, the user may retry.
                is RetryState -> Toast.makeText(context, R.string.view_auth_error_invalidcredentials, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
        // Both observers follow lifecycleOwner, so states arrive only while it is at least
        // started, and registration ends when it is destroyed.
        viewModel.state.observe(lifecycleOwner, flowObserver)
        viewModel.state.observe(lifecycleOwner, stepObserver)
        onDispose {
            viewModel.state.removeObserver(flowObserver)
            viewModel.state.removeObserver(stepObserver)
        }
    }

    // Routes without their own transitions slide forward on navigate and backward on pop.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = { ForwardEnterTransition(this) },
        exitTransition = { NavTransitions.slideOutForward(this) },
        popEnterTransition = { BackwardEnterTransition(this) },
        popExitTransition = { BackwardExitTransition(this) }
    ) {
        composable("onboarding") {
            OnboardingScreen(
                viewModel = hiltViewModel(),
                onNavigateToLogIn = { navGraph.destinationNavigator.invoke("login") },
                onNavigateToIntroductionPacks = { navGraph.destinationNavigator.invoke("introPacks") },
                onNavigateToSignUp = { navGraph.destinationNavigator.invoke("register") }
            )
        }
        // Login leads to forgotPassword, which fades, so leaving login and returning to it use the
        // forgot-password transitions instead of the slides.
        composable(
            "login",
            exitTransition = { ForgotPasswordExitTransition(this) },
            popEnterTransition = { ForgotPasswordEnterTransition(this) }
        ) {
            showLogin(
                viewModel = hiltViewModel(),
                onNavigateToDashboard = { activity?.let { MathUtils.startSetup(it) } },
                onNavigateToForgotPassword = ForgotPasswordAction(navGraph),
                onNavigateToIntroductionPacks = { navGraph.destinationNavigator.invoke("introPacks") },
                onNavigateToSignUp = { navGraph.destinationNavigator.invoke("register") }
            )
        }
        // Both routes show only the spinner while the step observer or setup moves the flow on.
        composable("loading") { LoadingContent() }
        composable("setup") { LoadingContent() }
        // isGuest comes from the force_register extra and is false when the extra is absent.
        composable("register") {
            RegisterScreen(
                registerViewModel = hiltViewModel(),
                isGuestEndpoint = isGuest,
                onLinkClicked = { alias -> openContentRedirect(context, alias) }
            )
        }
        composable("introPacks") { entry -> IntroductionPacksRoute(navGraph).invoke(this, entry) }
        // Fades in over 450 ms, the same length as the NavTransitions fade-out used when it is
        // popped.
        composable(
            "forgotPassword",
            enterTransition = { fadeIn(tween(450)) },
            popExitTransition = { NavTransitions.fadeOut() }
        ) {
            ForgotPasswordScreen(viewModel = hiltViewModel())
        }
        // Like login, the locked screen leads to forgotPassword and so uses the same transitions.
        composable(
            "locked",
            exitTransition = { ForgotPasswordExitTransition(this) },
            popEnterTransition = { ForgotPasswordEnterTransition(this) }
        ) {
            LockedScreenContent(
                viewModel = hiltViewModel(),
                onNavigateToForgotPassword = ForgotPasswordAction(navGraph),
                onHelpCenterClicked = { openContentRedirect(context, "Support") }
            )
        }
        // onSwitchAccount only moves to the loading screen; the next posted state carries the flow
        // on from there.
        composable("switchAccount") {
            switchAccountScreen(
                viewModel = hiltViewModel(),
                loginToken = loginToken,
                onNavigateToSetup = { activity?.let { MathUtils.startSetup(it) } },
                onSwitchAccount = { navGraph.destinationNavigator.invoke("loading") }
            )
        }
        composable("sms") { SmsScreenForViewModel(hiltViewModel()) }
        composable("otp") { OtpScreenForViewModel(hiltViewModel()) }
        composable("changePassword") { ChangePasswordScreen.ChangePasswordRoute(hiltViewModel()) }
        // Dismissing leaves the dialog in place; only continuing moves to the next action.
        composable("revoke") {
            showRevokeDialog(
                context = context,
                onDismiss = {},
                onContinue = { nextAction() }
            )
        }
        // Both dialogs run the loginCheck of navGraph when dismissed.
        composable("unknown") { showUnsupportedDialog(onDismiss = navGraph.loginCheck) }
        composable("webFallback") { showWebFallbackDialog(onDismiss = navGraph.loginCheck) }
    }
}

/** The loading screen: a progress indicator in the middle. */
@Composable
private fun LoadingContent() {
    // Fills the screen so the indicator sits in the centre.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(Dimens.progressSize))
    }
}
