/*
 * Builds the app's root screen: a splash overlay drawn over the navigation content, which is held
 * back until the login state is known. The navigation content sits in a safe-area box whose bottom
 * padding routes can turn off through a shared state object passed down a composition local.
 * MyukoAppContent gets its use cases from Koin and runs a session coordinator for the current
 * navigator. It tracks an overlay phase that moves once, from Splash to None, when the splash
 * finishes. That phase sets LocalOverlayCompleted, decides whether touches are blocked and enables
 * PhoneConfirmHost.
 */
package com.yy.myuko.shared.presentation.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.platform.Platform
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.layout.ProvideAppWindowSize
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.usecase.AcknowledgeSessionInvalidationUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveSessionInvalidationsUseCase
import com.yy.myuko.shared.domain.login.AccountNoticeOverlay
import com.yy.myuko.shared.presentation.navigation.AppNavigation
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHost
import com.yy.myuko.shared.presentation.screen.splash.SplashScreen
import kotlinx.coroutines.flow.Flow
import org.koin.mp.KoinPlatform

/**
 * The null default means DrawBehindAppNavigationBarEffect does nothing outside an
 * AppNavigationSafeArea, because every call on the state uses a safe call.
 */
private val LocalAppNavigationSafeAreaState = staticCompositionLocalOf<AppNavigationSafeAreaState?> { null }

/**
 * Pads [content] by [insets] only while the provided [AppNavigationSafeAreaState] asks to consume
 * the navigation-bar inset; routes opt out with [DrawBehindAppNavigationBarEffect].
 */
@Composable
fun AppNavigationSafeArea(
    modifier: Modifier = Modifier,
    insets: WindowInsets = if (currentPlatform() is Platform.Android) {
        // On Android only the horizontal and bottom system bars are padded, so the content still
        // owns the top inset.
        MyukoWindowInsets.systemBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
    } else {
        // Other platforms get zero insets, so the box never pads there.
        WindowInsets(0, 0, 0, 0)
    },
    content: @Composable () -> Unit,
) {
    // Remembered, so one state per safe-area box survives recomposition and all requests from
    // descendants go to the same object.
    val state = remember { AppNavigationSafeAreaState() }
    // The padding switches between the insets and zero each time this reads
    // shouldConsumeNavigationBarInsets during composition.
    Box(
        modifier = modifier.windowInsetsPadding(
            if (state.shouldConsumeNavigationBarInsets) insets else WindowInsets(0, 0, 0, 0),
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        CompositionLocalProvider(
            LocalAppNavigationSafeAreaState provides state,
            content = content,
        )
    }
}

/**
 * Holds back [content] until the login state is no longer [LoginState.Unknown].
 */
@Composable
fun AuthenticationStartupGate(
    loginStateFlow: Flow<LoginState>,
    initialLoginState: LoginState,
    trace: AuthStartupGateTrace? = null,
    content: @Composable () -> Unit,
) {
    // Until the flow emits, the initial value is used, so an already known login state shows the
    // content on the first frame.
    val loginState by loginStateFlow.collectAsState(initial = initialLoginState)
    // The trace runs on every recomposition of the gate, not only when the state changes.
    trace?.onLoginState(loginState)
    // While the state is Unknown nothing is composed here, but the caller's siblings, such as the
    // splash, still draw.
    if (loginState !is LoginState.Unknown) {
        content()
    }
}

/**
 * Declares whether the calling route wants to draw behind the Android navigation bar instead of
 * having [AppNavigationSafeArea] pad it. The request is withdrawn when the effect leaves composition.
 */
@Composable
fun DrawBehindAppNavigationBarEffect(drawBehindNavigationBar: Boolean) {
    val safeAreaState = LocalAppNavigationSafeAreaState.current
    // A fresh object per effect instance acts as its identity, so two routes' requests stay
    // separate and disposal clears only this caller's request.
    val safeAreaConsumerKey = remember { Any() }
    // When the flag changes, the old effect is disposed, which clears the request, and then the
    // new value is set.
    DisposableEffect(safeAreaState, safeAreaConsumerKey, drawBehindNavigationBar) {
        safeAreaState?.setDrawBehindNavigationBar(
            consumerKey = safeAreaConsumerKey,
            drawBehindNavigationBar = drawBehindNavigationBar,
        )
        onDispose {
            safeAreaState?.clearDrawBehindNavigationBar(safeAreaConsumerKey)
        }
    }
}

@Composable
fun MyukoAppContent() {
    val navigator = LocalNavigator.current
    val app = viewModel<AppViewModel> { AppViewModel() }
    val appState by app.stateCollectAsStateWithLifecycle()
    // Use cases are resolved from the Koin root scope.
    val observeLoginState = remember { KoinPlatform.getKoin().get<ObserveLoginStateUseCase>() }
    // The flow is created once and reused, so recomposition never resubscribes.
    val loginStateFlow = remember { observeLoginState() }
    // The current value seeds the gate, so it has a login state before the flow emits.
    val initialLoginState = remember(observeLoginState) { observeLoginState.current() }
    // A new coordinator is built only when the navigator changes. The LaunchedEffect keyed on it
    // then cancels the old observe and starts the new one.
    remember(navigator) {
        AppSessionNavigationCoordinator(
            observeSessionInvalidationsUseCase = KoinPlatform.getKoin().get<ObserveSessionInvalidationsUseCase>(),
            acknowledgeSessionInvalidationUseCase = KoinPlatform.getKoin().get<AcknowledgeSessionInvalidationUseCase>(),
            navigator = navigator,
            accountNoticeOverlay = KoinPlatform.getKoin().get<AccountNoticeOverlay>(),
        )
    }.also { coordinator ->
        LaunchedEffect(coordinator) {
            coordinator.observe()
        }
    }
    // It starts as Splash and only the splash's onFinished callback changes it, to None.
    var overlayPhase by remember { mutableStateOf(OverlayPhase.Splash) }
    ProvideAppWindowSize {
        // It is true only once the splash has finished.
        CompositionLocalProvider(LocalOverlayCompleted provides (overlayPhase == OverlayPhase.None)) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MyukoTheme.colorScheme.bgColorPage),
                contentAlignment = Alignment.TopStart,
            ) {
                // The splash is a sibling outside this gate, so it shows even while the login
                // state is still Unknown.
                AuthenticationStartupGate(
                    loginStateFlow = loginStateFlow,
                    initialLoginState = initialLoginState,
                    trace = AuthStartupGateTrace.process,
                ) {
                    AppNavigationSafeArea(
                        modifier = Modifier
                            .fillMaxSize()
                            .blockTouchesWhileSplash(overlayPhase == OverlayPhase.Splash),
                    ) {
                        AppNavigation(
                            navigator = navigator,
                            startRoute = appState.startRoute,
                        )
                    }
                    // Enabled only after the splash has finished.
                    PhoneConfirmHost(enabled = overlayPhase == OverlayPhase.None)
                }

                // Drawn above the app content until it reports completion.
                SplashScreen(
                    onFinished = { overlayPhase = OverlayPhase.None },
                )
            }
        }
    }
}

/**
 * Consumes pointer events while [enabled], so presses do not reach the content under the splash
 * overlay; otherwise the modifier is returned unchanged.
 */
fun Modifier.blockTouchesWhileSplash(enabled: Boolean): Modifier =
    if (enabled) {
        // Keyed on Unit, the loop runs for as long as the modifier is applied. When enabled turns
        // false the modifier is dropped, which cancels the loop.
        pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    // The Initial pass runs from parent to child, so each change is consumed
                    // before the content inside this box handles it.
                    awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
                }
            }
        }
    } else {
        // When not enabled, the receiver is returned as is, with no pointer handler added.
        this
    }
