/*
 * Renders the onboarding screen: an optional pager of image-and-text slides with a tappable dot
 * indicator, followed by Register and Log in buttons. OnboardingScreen builds a fixed list of five
 * slides, collects the view model's UI state and passes both to OnboardingContent. A Register
 * click starts a background coroutine that loads packs, but only if they are not yet loaded. The
 * Register button shows only when the endpoint JSON stored under "endpoint" parses to a model with
 * registration enabled. Moving on to introduction packs or sign-up is driven by the view model's
 * navigation LiveData, which is observed while the screen stays in composition.
 */
package onboarding

import android.content.res.Configuration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import app.auth.AppContext as App

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.gson.Gson
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.ui.feature.onboarding.OnboardingViewModel

import components.PrimaryButton
import components.ScreenContainer
import components.SecondaryButton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import onboarding.model.OnboardingSlide

import app.storage.KeyValueStore as KeyValueStorage
import app.storage.LocalKeyValueStore as SharedPreferencesStorage

import theme.Dimens

/**
 * Lays out the slides (when enabled), then the buttons. The Register button reflects the Loading
 * state, and each button click goes to the matching callback.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingContent(
    uiState: OnboardingUiState,
    items: List<OnboardingSlide>,
    onNavigateToSignup: () -> Unit,
    onNavigateToLogIn: () -> Unit
) {
    val orientation = LocalConfiguration.current.orientation
    val isTablet: Boolean = LocalContext.current.resources.getBoolean(R.bool.isTablet)
    // Slides are shown only in the incontrol build, on tablets or in portrait orientation
    val showSlides: MutableState<Boolean> = remember(orientation) {
        // Keyed on orientation, so a rotation builds a new state with the flag computed again,
        // while other recompositions keep the stored value.
        mutableStateOf(
            "inspect4all" == "incontrol"
                && (isTablet || orientation == Configuration.ORIENTATION_PORTRAIT)
        )
    }
    // When slides are shown the column fills the whole screen, so the pager's weighted box can
    // take the height left over after the indicator and buttons; otherwise the column only spans
    // the width.
    val backgroundModifier: Modifier =
        if (readState(showSlides)) Modifier.fillMaxSize() else Modifier.fillMaxWidth()
    // The container flag is the inverse of the slide flag, so it receives true exactly when the
    // slides are hidden.
    ScreenContainer(!readState(showSlides)) {
        Column(
            modifier = backgroundModifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (readState(showSlides)) {
                val pagerState = rememberPagerState()
                // The weight makes the pager take the column's remaining vertical space.
                Box(modifier = Modifier.weight(1f)) {
                    // The page count equals the slide list size, so each page index maps directly
                    // to one OnboardingSlide.
                    HorizontalPager(count = items.size, state = pagerState, modifier = Modifier.fillMaxHeight()) { page ->
                        val slide = items[page]
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Image(painter = painterResource(slide.imageResId), contentDescription = null)
                            Text(text = stringResource(slide.textResId))
                        }
                    }
                }
                // Scrolling the pager is a suspend call, so the dot clicks need a scope tied to
                // this composition to launch it.
                val coroutineScope = rememberCoroutineScope()
                // Page indicator; tapping a dot scrolls to its page
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // One dot per slide. The dot whose index equals pagerState.currentPage is
                    // drawn dark gray; for example, on page 2 of 5, dot 2 is dark and dots 0, 1, 3
                    // and 4 are white.
                    items.forEachIndexed { index, _ ->
                        val color = if (pagerState.currentPage == index) Color.DarkGray else Color.White
                        Box(
                            modifier = Modifier
                                .padding(horizontal = Dimens.indicatorSpacing)
                                .size(Dimens.indicatorSize)
                                .border(Dimens.indicatorBorderWidth, Color.DarkGray, CircleShape)
                                .background(color, CircleShape)
                                .composed {
                                    // Wrapped in composed so each dot gets its own remembered
                                    // click state.
                                    clickable {
                                        // Captures this dot's index, so tapping the fourth dot
                                        // animates the pager to page 3.
                                        coroutineScope.launch { pagerState.animateScrollToPage(index) }
                                    }
                                }
                        )
                    }
                }
                Spacer(Modifier.padding(Dimens.spacing))
            }
            val context = LocalContext.current
            // The endpoint is read and parsed from storage each time this content composes.
            val storage: KeyValueStorage = SharedPreferencesStorage(context)
            var endpoint: EndpointDetailsModel? = null
            // If the "endpoint" key is absent, endpoint stays null and the Register button is not
            // shown.
            if (storage.contains("endpoint")) {
                val json = storage.getString("endpoint")
                endpoint = Gson().fromJson(json, EndpointDetailsModel::class.java)
            }
            // The comparison with true treats a null endpoint the same as registration being
            // disabled.
            if (endpoint?.isRegistrationEnabled() == true) {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.generic_action_register),
                    isLoading = uiState is OnboardingUiState.Loading,
                    padding = Dimens.spacing,
                    onClick = { onNavigateToSignup() }
                )
            }
            // Log in is always shown, whatever the endpoint or the slide flag.
            SecondaryButton(
                modifier = Modifier.padding(bottom = Dimens.bottomPadding),
                text = stringResource(R.string.generic_action_log_in),
                onClick = { onNavigateToLogIn() }
            )
        }
    }
}

/**
 * Reads the flag's current value; a read during composition subscribes the caller to later
 * changes.
 */
fun readState(state: MutableState<Boolean>): Boolean = state.value

@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel,
    onNavigateToLogIn: () -> Unit,
    onNavigateToIntroductionPacks: () -> Unit,
    onNavigateToSignUp: () -> Unit
) {
    // Built once and remembered. The list order sets both the pager pages and the indicator dots.
    val slides: List<OnboardingSlide> = remember {
        listOf(
            OnboardingSlide(R.string.view_launch_register_slide_one, R.drawable.register_slide_image_1),
            OnboardingSlide(R.string.view_launch_register_slide_two, R.drawable.register_slide_image_2),
            OnboardingSlide(R.string.view_launch_register_slide_three, R.drawable.register_slide_image_3),
            OnboardingSlide(R.string.view_launch_register_slide_four, R.drawable.register_slide_image_4),
            OnboardingSlide(R.string.view_launch_register_slide_five, R.drawable.register_slide_image_5)
        )
    }
    // collectAsStateWithLifecycle collects the state only while the lifecycle is active, and a
    // Loading value makes the Register button show its loading flag.
    OnboardingContent(
        viewModel.state.collectAsStateWithLifecycle().value,
        slides,
        {
            // The application context is read before the coroutine starts, and the coroutine uses
            // it for the load call.
            val applicationContext = App.instance.applicationContext
            // Packs are loaded once; the UI state shows progress while loading
            if (!viewModel.packsLoader.isLoaded()) {
                // The load runs on the IO dispatcher. Loading is emitted before it starts and
                // Ready after it returns, in that order.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.mutableState.emit(OnboardingUiState.Loading)
                    viewModel.packsLoader.load(applicationContext)
                    viewModel.mutableState.emit(OnboardingUiState.Ready)
                }
            }
        },
        onNavigateToLogIn
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // A value of true goes to introduction packs, while false or null goes to sign-up.
        val observer = Observer<Boolean?> { hasIntroductionPacks ->
            if (hasIntroductionPacks == true) onNavigateToIntroductionPacks() else onNavigateToSignUp()
        }
        viewModel.navigation.observe(lifecycleOwner, observer)
        // The observer is removed when the effect leaves composition or the lifecycle owner
        // changes, so a later emission cannot navigate from a screen that has been disposed.
        onDispose { viewModel.navigation.removeObserver(observer) }
    }
}
