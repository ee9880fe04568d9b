/*
 * Chooses the first screen of the AuthFlow composable when the activity starts, then shows it.
 * onCreate folds the login token and force-register extras, the endpoint saved in file storage,
 * the introduction packs fetched from the API and the account auth state into one route string.
 * All of this runs synchronously, with runBlocking, before setContent, so the route is fixed
 * before anything is drawn. The view model supplies the context, the repositories and the stored
 * user.
 */
package com.ixtadex.inspect4all

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import api.Api
import api.IntroductionPacksCoroutine
import app.helper.endpoints.AppDataManager
import appdata.AuthState
import auth.AuthBaseActivity
import app.auth.AuthFlow
import app.auth.loginWithTokenCoroutine
import authorization.AuthorizationCoroutine
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.google.gson.Gson
import setup.MathUtils
import app.storage.FileStorage
import app.storage.JsonFileStorage

class OnboardingActivity : AuthBaseActivity() {

    val viewModel: OnboardingViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are optional; a missing bundle gives a null token and forceRegister false,
        // which is also what getBoolean returns for an absent key.
        val loginToken = intent.extras?.getString("login_token")
        val forceRegister = intent.extras?.getBoolean("force_register") ?: false

        // the stored endpoint decides whether registration is offered
        val storage: FileStorage = JsonFileStorage(viewModel.context)
        // Without a saved endpoint the result is null, so the registration check below fails and
        // the route falls back to login.
        val endpoint: EndpointDetailsModel? = if (!storage.exists("endpoint")) {
            null
        } else {
            Gson().fromJson(storage.readTextByName("endpoint"), EndpointDetailsModel::class.java)
        }

        val initialRoute = if (endpoint?.isRegistrationEnabled() == true) {
            if (forceRegister) {
                val introductionPacksRepository = viewModel.introductionPacksRepository
                // Any exception from the request is printed and treated like having no packs,
                // which sends the user to plain registration.
                val packs: List<IntroductionPackModel>? = try {
                    val api = Api(viewModel.context)
                    // The call blocks this thread until the packs arrive; a non-null list is saved
                    // into the repository storage before it is used.
                    runBlocking { IntroductionPacksCoroutine(api).invokeSuspend() }.responseObject?.also {
                        introductionPacksRepository.storage.save(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (packs != null) {
                    // For example, 0 packs go to register, 1 pack is preselected and also goes to
                    // register, and 3 packs open the introPacks picker.
                    when (packs.size) {
                        0 -> "register"
                        1 -> {
                            // a single pack is selected right away
                            introductionPacksRepository.selectedPack = packs[0]
                            "register"
                        }
                        else -> "introPacks"
                    }
                } else {
                    "register"
                }
            } else {
                "onboarding"
            }
        } else {
            "login"
        }

        // A login token overrides every route computed above. With a stored user, the
        // authorization result picks setup or switchAccount. Without one, login starts
        // asynchronously on the main dispatcher and the loading route is shown meanwhile.
        val startRoute = if (loginToken != null) {
            viewModel.store?.let { user ->
                if (runBlocking(block = AuthorizationCoroutine(viewModel.authRepository, user.uuid, loginToken)))
                    "setup"
                else
                    "switchAccount"
            } ?: run {
                viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.loginWithTokenCoroutine(loginToken) }
                "loading"
            }
        } else {
            // Without a token, deactivated, server-error and cannot-unlock states all show the
            // locked screen; any other state keeps the endpoint-based route.
            when (AppDataManager.checkAuthState(viewModel.context)) {
                AuthState.ACCOUNT_DEACTIVATED, AuthState.ACCOUNT_SERVER_ERROR, AuthState.CANNOT_UNLOCK -> "locked"
                else -> initialRoute
            }
        }

        // Setup is started here, before the content is set, and only for the setup route.
        if (startRoute == "setup")
            MathUtils.startSetup(this)

        setContent {
            AuthFlow(startRoute)
        }
    }

    companion object{

        /**
         * Only force_register is set, so the new activity takes the endpoint and pack branch
         * rather than the token branch.
         */
        fun startForceRegister(context: Context) {
            val startIntent = Intent(context, OnboardingActivity::class.java).apply {
                putExtra("force_register", true)
            }
            context.startActivity(startIntent)
        }
    }

}
