/*
 * Draws the home list's load-more buttons. LoadMoreButton reads the id of the node being drawn and
 * hands LoadMoreButton2 a click that wraps that id in a LoadMoreButtonEvent. LoadMoreButton2 draws
 * the pill itself from the theme-based style that loadMoreStyle builds on each composition.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.LocalImageLoader
import com.yy.myuko.core.ui.foundation.widgets.rememberAsyncImagePainter
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode

/** The look of the home list's load-more buttons. */
@Composable
private fun loadMoreStyle(): LoadMoreStyle = LoadMoreStyle(
    textStyle = MyukoTheme.typography.bodyMedium,
    backgroundColor = MyukoTheme.colorScheme.bgColorSecondaryContainer,
    border = null,
    shape = RoundedCornerShape(50),
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
)

/** A load-more button; a click raises [LoadMoreButtonEvent] for the node being drawn. */
@Composable
fun LoadMoreButton(icon: String?, text: String, onClick: (LoadMoreButtonEvent) -> Unit) {
    // The id is read during composition and captured by the click lambda; a node without an id
    // reports "".
    val nodeId = LocalComponentNode.current.id ?: ""
    LoadMoreButton2(icon = icon, text = text, onClick = { onClick(LoadMoreButtonEvent(nodeId)) })
}

/** A load-more button: an optional remote icon before the text, on a rounded background. */
@Composable
fun LoadMoreButton2(icon: String?, text: String, onClick: () -> Unit) {
    val style = loadMoreStyle()
    // Background comes before clickable and padding, so the whole pill, including its 16dp by 8dp
    // content padding, is both coloured and tappable. RoundedCornerShape(50) rounds each corner by
    // half the height, which makes the ends round.
    Row(
        modifier = Modifier
            .background(style.backgroundColor, style.shape)
            .clickable(onClick = onClick)
            .padding(style.contentPadding),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null icon only the text is drawn; otherwise the string is the model that
        // rememberAsyncImagePainter loads through LocalImageLoader.
        icon?.let {
            // Color.Unspecified leaves the loaded image's own colours untinted; the description is
            // null because the text beside it already labels the button.
            Icon(
                painter = rememberAsyncImagePainter(model = it, imageLoader = LocalImageLoader.current),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.size(16.dp),
            )
        }
        Text(text = text, style = style.textStyle)
    }
}
