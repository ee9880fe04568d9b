/*
 * Turns an incoming deep link into a launch of the onboarding or setup screen. onEndpointReady
 * registers every DeepLinkState path for the link's host in uriMatcher, matches the path, and
 * splits it on slashes to pick out tokens and ids by position. Links carrying a login token open
 * onboarding directly. Others go through routeWithExtras, which picks the screen from the stored
 * auth state, and each route finishes this activity.
 */
package com.ixtadex.inspect4all.installed.launcher

import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle
import app.helper.endpoints.AppDataManager
import app.inject.HiltDeepLinkBase
import com.ixtadex.inspect4all.OnboardingActivity
import com.ixtadex.inspect4all.launcher.activity.SetupActivity
import deeplink.DeepLinkState

/**
 * Entry point that resolves the deep link URI
 * and routes to the matching screen.
 */
class DeepLinkActivity : HiltDeepLinkBase() {

    val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    override fun onEndpointReady() {
        val host = intent.data?.authority ?: ""
        val scheme = intent.data?.scheme ?: ""
        for (state in DeepLinkState.values()) {
            // The match code of each state is its ordinal, so the numbered branches below depend
            // on the enum's declaration order.
            uriMatcher.addURI(host, state.path, state.ordinal)
        }

        val rawPath = intent.data?.path
        if (rawPath.isNullOrEmpty()) {
            // no link path, fall back to splash
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }

        val uri = "$scheme://$host/"
        // Drops the leading slash so the split has no empty first element; for path /a/b/c/d,
        // parts is [a, b, c, d] and parts[3] is d.
        val path = rawPath.substring(1)

        val matchCode = uriMatcher.match(Uri.parse(uri + path))
        val parts     = path.split("/")

        if (matchCode == UriMatcher.NO_MATCH) {
            // unrecognized path, fall back to splash
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return

        }

        val bundle = Bundle()

        // Map the matched link type to extras or the login flow
        when (DeepLinkState.values()[matchCode].ordinal) {
            0 -> {
                val loginToken = parts[3]
                openOnboardingWithToken(loginToken, bundle=null)
            }
            1 -> {
                val draftRequestId = parts[3]
                bundle.putString("draft_request", draftRequestId)
                routeWithExtras(bundle)
            }
            // Here the token is the third segment and the draft id the fifth.
            2 -> {
                bundle.putString("draft_open", parts[4])
                openOnboardingWithToken(parts[2], bundle)
            }


            3 -> {
                val caseRef = parts[3]
                bundle.putString("case_open", caseRef)
                routeWithExtras(bundle)
            }

        }
    }

    fun routeWithExtras(extras: Bundle) {
        // Auth states 1 and 2 go to setup and every other value to onboarding; the extras are
        // copied either way.
        val authState = AppDataManager.checkAuthState(this)
        val nextIntent = if (authState == 1 || authState == 2) {
            Intent(applicationContext, SetupActivity::class.java)
        } else {
            Intent(applicationContext, OnboardingActivity::class.java)
        }
        nextIntent.putExtras(extras)
        startActivity(nextIntent)
        finish()
    }

    fun openOnboardingWithToken(token: String, bundle: Bundle?) {
        val nextOnboarding = Intent(applicationContext, OnboardingActivity::class.java).apply {
            putExtra("login_token", token)
            // CLEAR_TOP closes any activities above an existing onboarding instance in the task.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            // A null bundle means only the token is passed.
            if (bundle != null) this.putExtras(bundle)
        }

        startActivity(nextOnboarding)
        finish()
    }
}
