package com.ixtadex.inspect4all

import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * The start: the stand-in server, then the application and SplashActivity under Robolectric,
 * following every screen the app opens (up to a bound), printing each view tree and writing
 * target/screenshots/NN-<Activity>.png. Run it with
 *   mvn -q test-compile exec:exec@launch
 * Surefire skips it (its name does not end in Test, and it needs -Dlaunch).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun launch() {
        assumeTrue("not started through exec:exec@launch", System.getProperty("launch") != null)
        val server = Phone.startServer()
        println("stand-in server: " + server.baseUrl())
        try {
            var controller = Phone.launch(System.getProperty("activity").ifBlank { SPLASH })
            for (screen in 1..MAX_SCREENS) {
                val activity = controller.get()
                Phone.runRequestedSyncs(activity)
                val name = "%02d-%s".format(screen, activity.javaClass.simpleName)
                println("== screen $name")
                Phone.dump(activity.window.decorView)
                println("screenshot: " + Screenshots.save(activity.window.decorView, name).absolutePath)
                controller = Phone.follow(activity) ?: break
            }
        } finally {
            Phone.stopServer(server)
        }
    }

    companion object {
        const val SPLASH = "com.ixtadex.inspect4all.installed.launcher.SplashActivity"
        const val MAX_SCREENS = 8

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("launch", "true")
            System.setProperty("activity", args.firstOrNull() ?: "")
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(Launch::class.java)
            result.failures.forEach { println(it.trace) }
            println("launch: " + (if (result.wasSuccessful()) "ok" else "FAILED") + " in " + result.runTime + " ms")
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
