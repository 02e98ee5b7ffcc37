/*
 * Draws the home header's search bar: a rounded, tappable pill holding an icon slot and a one-line
 * placeholder, followed by an optional trailing slot. When a container transform token exists for
 * the "home-search-bar" key, the pill becomes the transform source and a tap navigates to
 * SearchRouter carrying that token. Without a token, a tap sends HomeUiEvent.SearchClicked through
 * onClick. The trailing slot is shown only for a non-null query that either faces no suggestions
 * or matches one of them.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.animate.ContainerTransformRole
import com.yy.myuko.core.ui.foundation.animate.sharedContainerTransform
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.rememberContainerTransformToken
import com.yy.myuko.shared.presentation.navigation.SearchRouter
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Search
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent

@Composable
fun SearchRow(
    icon: @Composable () -> Unit,
    backgroundColor: Color = Color.White.copy(alpha = 0.5f),
    borderColor: Color? = Color.Transparent,
    borderWidth: Int = 0,
    placeholder: String = "点击搜索",
    suggestions: List<String> = emptyList(),
    query: String? = null,
    tailer: @Composable () -> Unit,
    onClick: (HomeUiEvent) -> Unit
) {
    // With a container transform token, tapping navigates straight to the search screen
    // as the transform source; otherwise the click is forwarded as a UI event.
    val transformToken = rememberContainerTransformToken("home-search-bar")
    // The navigator is looked up only when a token exists, so the navigate branch below runs only
    // when both are non-null.
    val navigator = if (transformToken != null) LocalNavigator.current else null
    val containerTransformModifier = if (transformToken != null) {
        Modifier.sharedContainerTransform(
            token = transformToken,
            role = ContainerTransformRole.Source
        )
    } else {
        Modifier
    }
    // Keyed on navigator, token and onClick, so clickable keeps the same lambda across
    // recompositions until one of them changes.
    val handleOpenSearch = remember(navigator, transformToken, onClick) {
        {
            if (navigator != null && transformToken != null) {
                navigator.navigate(SearchRouter(transformToken = transformToken))
            } else {
                onClick(HomeUiEvent.SearchClicked)
            }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = MyukoTheme.paddings.medium, bottom = MyukoTheme.paddings.small)
            .padding(horizontal = MyukoTheme.paddings.huge),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the pill all width the trailing slot leaves free. The transform
        // modifier comes before clip, background and inner padding, so the shared transition uses
        // the pill's full outer bounds.
        Row(
            modifier = Modifier
                .weight(1f)
                .then(containerTransformModifier)
                .clip(MyukoTheme.shapes.mediumLarge)
                .background(backgroundColor)
                .then(
                    Modifier.border(
                        width = borderWidth.dp,
                        color = borderColor ?: MyukoTheme.colorScheme.componentBorder,
                        shape = MyukoTheme.shapes.mediumLarge
                    )
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = handleOpenSearch
                )
                .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.small),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Holds any icon content in a centred 16dp square, keeping the pill's height steady
            // whatever the caller passes.
            Box(
                modifier = Modifier.size(16.dp),
                contentAlignment = Alignment.Center
            ) {
                icon()
            }
            // The placeholder stays on one line and ends in an ellipsis when the pill is too
            // narrow.
            Text(
                placeholder,
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.bodySmall.copy(
                    letterSpacing = 0.sp,
                    lineHeight = 20.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // Worked cases: query "cat" with suggestions ["cat","dog"] shows; with ["dog"] it hides;
        // with no suggestions it shows. A null query always hides.
        val shouldShowTailer = query != null && (suggestions.isEmpty() || suggestions.contains(query))
        AnimatedVisibility(
            visible = shouldShowTailer
        ) {
            // animateContentSize smooths size changes inside the trailing slot, and the start
            // padding keeps it apart from the pill.
            Box(
                modifier = Modifier
                    .animateContentSize()
                    .padding(start = MyukoTheme.paddings.huge),
                contentAlignment = Alignment.TopStart
            ) { tailer() }
        }
    }
}

/**
 * Fills SearchRow's icon slot with the app search icon, tinted in the same theme colour as the
 * placeholder text.
 */
@Composable
fun HomeSearchIcon() {
    Icon(
        AppIcons.Search,
        contentDescription = "Search",
        tint = MyukoTheme.colorScheme.textAndIconColorAverage
    )
}
