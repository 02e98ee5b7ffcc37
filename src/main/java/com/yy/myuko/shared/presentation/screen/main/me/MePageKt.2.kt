package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.screen.main.MainScreenWidgets

// Wires the page's view model, its side effects and lifecycle hooks, and hands the
// resulting state and callbacks to the page content.
@Composable
fun MainScreenWidgets.MePage(
    onMainScreenSearch: (String, String) -> Unit = { _, _ -> },
    toFeedback: () -> Unit = { },
    onSettingsClick: () -> Unit = { },
    onLoginClick: () -> Unit = { },
    onProfileClick: () -> Unit = { },
    onFavoritesClick: () -> Unit = { },
    onHistoryClick: () -> Unit = { },
    onRetryClick: () -> Unit = { },
    onPermissionFeedback: () -> Unit = { },
    onPermissionPlay: () -> Unit = { },
    onPermissionClear: () -> Unit = { },
    onPermissionMore: () -> Unit = { },
    onPermissionFeedback2: () -> Unit = { },
    onDeveloperFeedback: () -> Unit = { },
    toEpisodePlay: (String, Int, String) -> Unit = { _, _, _ -> },
    onHistoryClick2: ((PlayHistory) -> Unit)? = null,
    innerPadding: Dp = 0.dp,
) {
    // The view model is kept by the nearest ViewModelStoreOwner, so it survives recomposition; the
    // factory lambda runs only when no instance exists yet.
    val viewModel: MeViewModel = viewModel { MeViewModel() }
    val uiState by viewModel.stateCollectAsStateWithLifecycle()

    // Runs once each time MePage enters composition. On first show ON_RESUME is also delivered, so
    // onPageEnter and onPageResume both run.
    LaunchedEffect(Unit) {
        viewModel.onPageEnter()
    }

    // Forward one-off side effects from the view model to navigation callbacks.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                is MeSideEffect.ToFeedback -> toFeedback()
                is MeSideEffect.ToEpisodePlay -> toEpisodePlay(effect.dramaId, effect.episode, effect.title)
            }
        }
    }

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.onPageResume()
    }

    // The leading arguments bind by position to MePageContent's parameters. The refresh lambda
    // sits between onPermissionPlay and onPermissionClear, so inserting or reordering one shifts
    // every later callback. The search lambda reads userId and nickname at click time.
    MePageContent(
        uiState,
        { onMainScreenSearch(uiState.userId, uiState.nickname) },
        viewModel::onFeedbackClick,
        onSettingsClick,
        onLoginClick,
        onProfileClick,
        onFavoritesClick,
        onHistoryClick,
        onRetryClick,
        onPermissionFeedback,
        onPermissionPlay,
        { viewModel.refresh() },
        onPermissionClear,
        onPermissionMore,
        onPermissionFeedback2,
        onDeveloperFeedback = onDeveloperFeedback,
        innerPadding = innerPadding,
        toEpisodePlay = toEpisodePlay,
        onHistoryClick2 = onHistoryClick2,
        onFavoriteClick = viewModel::onFavoriteClick,
        onRetryFavorites = viewModel::retryFavorites,
        onRetryHistory = viewModel::retryHistory,
    )
}
