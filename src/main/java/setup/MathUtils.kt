package setup

import android.app.Activity
import android.content.Intent

/**
 * Navigation between the start screens: after authorization the first setup sync
 * (SetupActivity) runs, and after it the main screen.
 */
object MathUtils {

    /**
     * Starts SetupActivity with the extras of the current intent (deep-link data) and closes the
     * calling auth screen, so back does not return to it.
     */
    @JvmStatic
    fun startSetup(activity: Activity) {
        val intent = Intent().setClassName(activity, "com.ixtadex.inspect4all.launcher.activity.SetupActivity")
        activity.intent?.extras?.let { intent.putExtras(it) }
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * The activity that receives the setup result (with an "error" extra on failure): the main
     * screen.
     */
    @JvmStatic
    fun errorActivityClass(): Class<*> = Class.forName("com.ixtadex.inspect4all.installed.main.MainActivity")
}
