/*
 * Shows the episode picker inside a side sheet. The public composable looks up the episode list
 * for the selection's player code and hands it, with the selection and callbacks, to a private
 * content composable. The content draws a white header with an icon, a title and an episode count,
 * then a grid of episodes that fills the remaining height. Picking an episode reports it through
 * onClick and then closes the sheet through the same callback the sheet uses for its own
 * dismissal.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PlaySelectEpisode
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContent
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel

/**
 * Side sheet listing the episodes for the selected player code. gridCount is passed straight
 * through as the grid's chunkSize.
 */
@Composable
fun SelectEpisodePanel(
    onDismissRequest: () -> Unit,
    uiModel: PlayCatalogUiModel,
    episodeSelection: EpisodeSelection,
    isComplete: Boolean = false,
    gridCount: Int = 50,
    onClick: (EpisodeUiItem) -> Unit,
) {
    // Episodes are looked up by playerCode, so the grid and the header count both reflect only
    // that player's list.
    val episodes = uiModel.getEpisodes(episodeSelection.playerCode)

    SideSheetLayout(
        onDismissRequest = onDismissRequest,
    ) {
        // onDismissRequest is passed in again so that a grid selection can close the sheet, just
        // as a dismissal from the sheet itself does.
        selectEpisodePanelContent(
            list = episodes,
            selection = episodeSelection,
            onDismiss = onDismissRequest,
            onClick = onClick,
            isComplete = isComplete,
            gridCount = gridCount,
        )
    }
}

@Composable
private fun selectEpisodePanelContent(
    list: List<EpisodeUiItem>,
    selection: EpisodeSelection,
    onDismiss: () -> Unit,
    onClick: (EpisodeUiItem) -> Unit,
    gridCount: Int,
    isComplete: Boolean,
) {
    // The fixed 112dp start and 58dp end insets sit inside the theme's top padding. fillMaxSize
    // lets the grid's weight take whatever height is left below the header.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = MyukoTheme.paddings.extraColossal)
            .padding(start = 112.dp, end = 58.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                imageVector = AppIcons.PlaySelectEpisode,
                contentDescription = "视频选集",
                tint = Color.White
            )

            Spacer(
                modifier = Modifier.width(MyukoTheme.paddings.extraSmall)
            )

            Text(
                text = "视频选集",
                color = Color.White,
                style = MyukoTheme.typography.bodyMedium
            )

            // The count is the list size, not the highest episode number. With 12 items,
            // isComplete true shows "(全12集)" and false shows "(更新至第12集)". The text is dimmed to
            // 46% alpha beside the full-white title.
            Text(
                text = "${if (isComplete) "(全" else "(更新至第"}${list.count()}集)",
                color = Color.White.copy(alpha = 0.46f),
                style = MyukoTheme.typography.bodyMedium,
            )
        }

        Spacer(
            modifier = Modifier.height(MyukoTheme.paddings.extraLarge)
        )

        // The grid receives the selected episode number rather than a list index. onSelectEpisode
        // calls onClick before onDismiss, so the choice is delivered before the sheet is asked to
        // close. weight(1f) gives the grid all the vertical space the Column has left.
        EpisodeGridContent(
            episodes = list,
            selectedEpisodeNum = selection.episodeNum,
            onSelectEpisode = {
                onClick(it)
                onDismiss()
            },
            modifier = Modifier.weight(1f),
            containerColor = Color.White.copy(alpha = 0.16f),
            pageBgColor = Color.White.copy(alpha = 0.16f),
            textPrimaryColor = Color.White.copy(alpha = 0.66f),
            chunkSize = gridCount
        )
    }
}
