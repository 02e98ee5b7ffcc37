package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.core.ui.foundation.widgets.CoverAsyncImage
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors
import com.yy.myuko.core.ui.foundation.widgets.isSkeletonDark
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.film.resolveEpisodeStatusText
import com.yy.myuko.shared.presentation.widget.rememberLandscapeCoverChain
import com.yy.myuko.shared.presentation.widget.series.getUpdateText
import com.yy.myuko.shared.presentation.widget.series.titleWithSeason

/**
 * Row content of the history section: one card per play history entry, each [cardWidth] wide.
 */
@Composable private fun RowScope.historySectionItems(
  histories: List<PlayHistory>,
  onNavigate: (PlayHistory) -> Unit,
  cardWidth: Dp,
) {
  for (history in histories) {
    // The season-aware title needs a series. Entries without one fall back to the stored video
    // title.
    val displayTitle = history.series?.titleWithSeason(history.videoId) ?: history.videoTitle
    val cardTitle =
      meHistoryCardTitle(
        displayTitle,
        history.episodeName,
        history.episodeNum,
      )
    // Update text from the series wins. The entry's own episode fields are used only when the
    // history has no series.
    val statusText = history.series?.getUpdateText()
      ?: resolveEpisodeStatusText(
        customText = history.customText,
        updateSchedule = history.updateSchedule,
        isFinished = history.isFinished,
        totalEpisodes = history.totalEpisodes,
        currentEpisodes = history.currentEpisodes,
      )
    val videoStatus = history.videoStatus
    // A missing status never marks the card offline; only a status of zero or below does, so 1
    // shows normally and 0 or -3 shows the offline mask.
    val isOffline = videoStatus != null && videoStatus <= 0
    HorizontalFilmCard(
      modifier = Modifier.width(cardWidth),
      title = cardTitle,
      updateStatus = statusText,
      isOffline = isOffline,
      watchProgress = history.playProgress,
      coverUrl = history.coverUrl,
      posterUrl = history.posterUrl,
      onClick = { onNavigate(history) },
    )
  }
}

/**
 * Horizontal film card with a landscape 16:9 cover and a gradient overlay.
 */
@Composable private fun HorizontalFilmCard(
  modifier: Modifier = Modifier,
  title: String,
  updateStatus: String,
  isOffline: Boolean = false,
  watchProgress: Float = 0f,
  coverUrl: String = "",
  posterUrl: String = "",
  onClick: () -> Unit = {},
) {
  // The indication is null, so taps give no ripple. The interaction source is remembered so it
  // survives recomposition.
  Column(
    modifier = modifier.clickable(
      interactionSource = remember { MutableInteractionSource() },
      indication = null,
      enabled = true,
      onClick = onClick,
    ),
    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
    horizontalAlignment = Alignment.Start,
  ) {
    // 16:9 cover
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(16f / 9f)
        .testTag("me-record-cover")
        .clipSmallMedium()
        .background(SkeletonColors.block(isSkeletonDark())),
    ) {
      val landscapeCoverChain = rememberLandscapeCoverChain(posterUrl, coverUrl)
      // The two image branches are exclusive on whether the chain resolved a URL. In inspection
      // mode neither image is drawn, so the preview shows only the skeleton background.
      if (!LocalInspectionMode.current && landscapeCoverChain.url.isEmpty()) {
        CoverAsyncImage(
          url = "",
          contentDescription = null,
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Crop,
        )
      }
      if (!LocalInspectionMode.current && landscapeCoverChain.url.isNotEmpty()) {
        AsyncImage(
          model = landscapeCoverChain.url,
          contentDescription = null,
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Crop,
          onError = if (landscapeCoverChain.hasFallback) {
            { landscapeCoverChain.onLoadFailed() }
          } else {
            null
          },
        )
      }
      // Bottom gradient overlay
      Box(
        modifier = Modifier
          .fillMaxSize()
          .background(
            Brush.verticalGradient(
              0f to Color.Transparent,
              0.6f to Color.Transparent,
              1f to Color.Black.copy(alpha = 0.8f),
            ),
          ),
      )
      // The offline mask replaces both the status text and the progress bar. They are never drawn
      // over it.
      if (isOffline) {
        Box(
          modifier = Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorMask),
          contentAlignment = Alignment.Center,
        ) {
          SingleText(
            text = "已下架",
            color = MyukoTheme.colorScheme.textAndIconColorAnti,
            textStyle = MyukoTheme.typography.bodyMedium,
          )
        }
      } else {
        // Update status at bottom-end
        SingleText(
          text = updateStatus,
          textStyle = MyukoTheme.typography.labelSmall,
          color = MyukoTheme.colorScheme.textAndIconColorAnti,
          modifier = Modifier.align(Alignment.BottomEnd)
            .padding(end = MyukoTheme.paddings.small, bottom = MyukoTheme.paddings.small),
        )
        // Progress bar at bottom-start
        if (watchProgress > 0f) {
          // The translucent track is drawn only once some progress exists, so unwatched entries
          // show no bar at all.
          Box(
            modifier = Modifier.align(Alignment.BottomStart)
              .fillMaxWidth()
              .height(2.dp)
              .background(Color.White.copy(alpha = 0.16f)),
            contentAlignment = Alignment.TopStart,
          ) {
            // Progress is clamped to 0..1 before it sets the width: 0.35 fills 35% of the track,
            // and any value above 1 fills it fully.
            Box(
              modifier = Modifier.testTag("me-record-progress")
                .fillMaxWidth(watchProgress.coerceIn(0f, 1f))
                .fillMaxHeight()
                .background(MyukoTheme.colorScheme.brandColor),
            )
          }
        }
      }
    }
    // Title below
    SingleText(
      text = title,
      textStyle = MyukoTheme.typography.labelLarge,
      color = MyukoTheme.colorScheme.textAndIconColorPrimary,
      overFlow = TextOverflow.Ellipsis,
    )
  }
}
