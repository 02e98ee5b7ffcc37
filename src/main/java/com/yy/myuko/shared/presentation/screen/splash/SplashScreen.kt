/*
 * Shows the splash screen by wiring a SplashViewModel to a dynamically built component tree.
 * SplashScreen collects the view model's state and passes it to SplashDynamicContent. That
 * function binds the state for the node and turns events from the components into SplashAction
 * calls on the view model. A skip button sits over the content, and its visibility comes from a
 * separate view-model flow. Once the state becomes Finished, onFinished is invoked.
 */
package com.yy.myuko.shared.presentation.screen.splash

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.event.getIntentAction
import com.yy.myuko.feature.dynamiclayout.event.getString
import com.yy.myuko.feature.dynamiclayout.models.invoke
import com.yy.myuko.shared.presentation.screen.auth.AuthBackgroundIcon
import com.yy.myuko.shared.presentation.screen.splash.component.SplashButton
import com.yy.myuko.shared.presentation.screen.splash.component.SplashContent
import com.yy.myuko.shared.presentation.screen.splash.component.SplashExistingUser
import com.yy.myuko.shared.presentation.screen.splash.component.SplashNewUserGuide
import com.yy.myuko.shared.presentation.screen.splash.component.SplashPagerSlider

@Composable
fun SplashScreen(onFinished: () -> Unit) {
    val viewModel = viewModel { SplashViewModel() }
    val state by viewModel.stateCollectAsStateWithLifecycle()

    // Keyed on state, so the Finished check reruns only when a state unequal to the previous one
    // arrives.
    LaunchedEffect(state) {
        if (state is SplashState.Finished) {
            onFinished()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        SplashDynamicContent(
            state = state,
            onPageIndexChanged = { index ->
                viewModel(SplashAction.ChangePage(index))
            },
            onEnterClick = {
                viewModel(SplashAction.Enter)
            },
            onSkipClick = {
                viewModel(SplashAction.Skip)
            }
        )
        // Visibility is read from its own flow rather than from state. Both this button and the
        // skip event from the dynamic content send the same SplashAction.Skip.
        val skipButtonVisible by viewModel.skipButtonVisible.collectAsStateWithLifecycle()
        AnimatedVisibility(
            visible = skipButtonVisible,
            modifier = Modifier.align(Alignment.TopEnd),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            SkipButton(onClick = { viewModel(SplashAction.Skip) })
        }
    }
}

@Composable
private fun SkipButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Insets and outer padding come first to keep the pill clear of the status bar. Clip precedes
    // background and clickable so the 45% translucent fill and the touch feedback follow the full
    // shape. The inner padding after clickable widens the tap area around the label.
    Box(
        modifier = modifier
            .windowInsetsPadding(MyukoWindowInsets.statusBars)
            .padding(
                top = MyukoTheme.paddings.large,
                end = MyukoTheme.paddings.large
            )
            .clip(MyukoTheme.shapes.full)
            .background(
                MyukoTheme.colorScheme.bgColorPage.copy(
                    alpha = 0.45f
                )
            )
            .clickable(onClick = onClick)
            .padding(
                horizontal = MyukoTheme.paddings.large,
                vertical = MyukoTheme.paddings.small
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "\u8df3\u8fc7",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.labelMedium
        )
    }
}

@Composable
fun SplashDynamicContent(
    state: SplashState,
    onPageIndexChanged: (Int) -> Unit,
    onEnterClick: () -> Unit,
    onSkipClick: () -> Unit
) {
    // remember keeps a single EventRouter across recompositions, and that same instance is passed
    // to the node below, so events it raises reach this collector.
    val eventRouter = remember { EventRouter() }
    // Keyed on Unit, so collection starts once when the composable enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        eventRouter.collectAll().collect { event ->
            when (event.getIntentAction()) {
                SplashTokens.EVENT_CHANGE_PAGE -> {
                    // A missing or non-numeric value falls back to page 0. For example, "2" gives
                    // index 2, while "abc" or an absent key gives 0. Events with actions not
                    // listed here are ignored.
                    onPageIndexChanged(event.getString(SplashTokens.KEY_VALUE).orEmpty().toIntOrNull() ?: 0)
                }

                SplashTokens.EVENT_ENTER -> onEnterClick()
                SplashTokens.EVENT_SKIP -> onSkipClick()
            }
        }
    }

    // The configurator lists the component types available to the node, and bind exposes the
    // current state under the key "state".
    SplashScreenComponentNode(
        registryConfigurator = {
            AuthBackgroundIcon()
            SplashContent()
            SplashNewUserGuide()
            SplashExistingUser()
            SplashButton()
            SplashPagerSlider()
        },
        bind = {
            "state" infixSet state
        },
        eventRouter = eventRouter
    )
}
