package com.yy.myuko.shared.presentation.screen.download

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.system.LocalContext
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.localToaster

@Composable
fun DownloadSelectScreen(
  contentId: Long,
  onBack: () -> Unit,
  title: String = "",
  onNavigateToCacheList: () -> Unit = {},
  onNavigateToWelfare: () -> Unit = {},
  onNavigateToEpisode: (Int) -> Unit = {},
  toLogin: () -> Unit = {},
  model: DownloadSelectViewModel = viewModel { DownloadSelectViewModel(contentId, title) },
) {
  val state by model.stateCollectAsStateWithLifecycle()
  val toaster = localToaster.current
  val ctx = LocalContext.current
  // Keyed on the model, so collection restarts only when a different view model instance is
  // supplied, not on every recomposition.
  LaunchedEffect(model) {
    model.sideEffects.collect { effect ->
      when (effect) {
        is DownloadSelectSideEffect.ShowToast -> toaster.showToast(effect.message)
        is DownloadSelectSideEffect.PlayVideo -> Toast.makeText(ctx, "Play: ${effect.url}", Toast.LENGTH_SHORT).show()
        DownloadSelectSideEffect.NavigateToCacheList -> onNavigateToCacheList()
        DownloadSelectSideEffect.NavigateBack -> onBack()
        DownloadSelectSideEffect.NavigateToWelfare -> onNavigateToWelfare()
        DownloadSelectSideEffect.NavigateUnlockToast -> toaster.showToast("解锁成功")
        DownloadSelectSideEffect.NavigateToLogin -> toLogin()
        is DownloadSelectSideEffect.OpenExternalPlayer -> {
          ctx.startActivity(
            Intent(Intent.ACTION_VIEW).apply {
              data = Uri.parse(effect.url)
              // Limits resolution to the given package, so the URL opens in that player rather
              // than a chooser or another app.
              setPackage(effect.packageName)
              // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
              // makes Android throw, so the flag is added only in that case.
              if (ctx !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            },
          )
        }
        is DownloadSelectSideEffect.NavigateToEpisode -> onNavigateToEpisode(effect.contentId)
      }
    }
  }

  DownloadSelectScreenContent(
    state = state,
    onAction = { model.invoke(it) },
  )
}
