package app.auth2

import com.ixtadex.inspect4all.common.api.v3.model.auth.response.ActionName

/**
 * Every state of the auth flow that AuthRepository, the view models and the screens post.
 */
sealed class AuthStatus

object Idle : AuthStatus()

/** The authorize token was exchanged and the device account is set up. */
object LoggedIn : AuthStatus()

object SessionExpired : AuthStatus()

/** The forced password change went through. */
object Success : AuthStatus()

/** Login succeeded from a pending login (locked screen): the token is confirmed. */
class ConfirmState(val token: String?) : AuthStatus()

/** Login succeeded: the actions of the response are processed next. */
class PendingState(val token: String?) : AuthStatus()

/** A failure that is shown as a message (a string resource). */
open class ErrorState(val message: Int) : AuthStatus()

/** A failure of a pending login: the user may retry. */
class RetryState : AuthStatus()

/** Start the action list again from its first action. */
object Restart : AuthStatus()

/** Go on with the next action. */
object Continue : AuthStatus()

object Unknown : AuthStatus()

object OpenSettings : AuthStatus()

/** The authorize token timed out; the user logs in again. */
object Timeout : AuthStatus()

/** The flow cannot go on; the name of reason is the route of the screen shown. */
open class AuthFailure(@JvmField val reason: Reason) : AuthStatus() {
    enum class Reason { unknown }
}

/**
 * The steps AuthFlowViewModel posts while it walks the action list.
 */
object AuthStep {
    class Error(message: Int) : ErrorState(message)

    /** The given action is carried out by its screen. */
    class Handle(val action: ActionName) : AuthStatus()

    object WebFallback : AuthStatus()

    /** A required action that neither the app nor the web fallback can carry out. */
    object Failure : AuthFailure(Reason.unknown)
}
