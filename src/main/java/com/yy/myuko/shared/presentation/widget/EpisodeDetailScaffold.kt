package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * The page of one video's episode list (downloaded or caching): the nav bar, an "add more" row,
 * the list (or its loading/empty placeholder) filling the rest, and the edit mode's bottom bar.
 */
@Composable
fun EpisodeDetailScaffold(
    navBar: @Composable () -> Unit,
    addMoreEpisodes: @Composable () -> Unit,
    episodeListOrPlaceholder: @Composable () -> Unit,
    selectionBottomBar: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorPage)) {
        navBar()
        addMoreEpisodes()
        Box(Modifier.fillMaxWidth().weight(1f)) {
            episodeListOrPlaceholder()
        }
        selectionBottomBar()
    }
}

/**
 * A media row with a leading part (the edit mode's check box), the content and a trailing part:
 * [internalPadding] is the room between the parts, [externalPadding] the row's own vertical
 * padding; a row that is not [enabled] takes no clicks and is dimmed.
 */
@Composable
fun HorizontalMediaListItem(
    onClick: () -> Unit,
    internalPadding: Dp,
    externalPadding: Dp,
    supportTextPriority: Boolean,
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leading: @Composable RowScope.() -> Unit = {},
    trailing: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .alpha(if (enabled) 1f else 0.5f)
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = externalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        content()
        // With supportTextPriority the trailing texts keep their width before the content's.
        if (!supportTextPriority) androidx.compose.foundation.layout.Spacer(Modifier.width(internalPadding))
        trailing()
    }
}

/** The thumbnail place of a media row showing [icon] (e.g. the "add more" row). */
@Composable
fun HorizontalMediaThumbnail(icon: ImageVector, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .padding(end = MyukoTheme.paddings.medium)
            .width(100.dp)
            .aspectRatio(16 / 9f)
            .clip(RoundedCornerShape(6.dp))
            .background(MyukoTheme.colorScheme.componentBorder),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = MyukoTheme.colorScheme.textAndIconColorSecondary)
    }
}

/** [HorizontalMediaThumbnail] whose badge may be absent. */
@Composable
fun HorizontalMediaThumbnail(
    coverUrl: String,
    contentDescription: String?,
    badgeText: String?,
    modifier: Modifier = Modifier,
) = HorizontalMediaThumbnail(
    coverUrl = coverUrl,
    modifier = modifier.padding(end = MyukoTheme.paddings.medium).width(100.dp),
    contentDescription = contentDescription,
    badgeText = badgeText.orEmpty(),
)
