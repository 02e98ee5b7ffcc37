/*
 * The title at the top of the login/register page: the main lines in large type, then a promo line
 * whose highlighted segments use the brand colour. A server title config and the template's node
 * properties both end here.
 */
package com.yy.myuko.shared.presentation.screen.auth.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.shared.domain.auth.model.AuthTitleConfig
import kotlinx.serialization.Serializable

/** Node properties of AuthTitle: the main lines, the promo segments (text to highlighted) and the decor flag. */
@Serializable
data class AuthTitleProperties(
    val mainTitleLines: List<String> = emptyList(),
    val subTitleSegments: Map<String, Boolean> = emptyMap(),
    val showDecorIcon: Boolean = false,
) : ComponentProperties

/** A title from the server's config. */
@Composable
fun AuthTitle(config: AuthTitleConfig) = AuthTitle(
    mainTitleLines = config.mainLines,
    subTitleSegments = config.promoSegments.associate { it.text to it.isHighlight },
    showDecorIcon = false,
    singleLinePromo = !config.isPromoMultiLine,
)

@Composable
fun AuthTitle(
    mainTitleLines: List<String>,
    subTitleSegments: Map<String, Boolean>,
    showDecorIcon: Boolean = false,
    singleLinePromo: Boolean = false,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
    ) {
        mainTitleLines.forEach { line ->
            Text(
                text = line,
                style = MyukoTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
        }
        if (subTitleSegments.isNotEmpty()) {
            val brand = MyukoTheme.colorScheme.brandColor
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (showDecorIcon) {
                    Box(Modifier.size(6.dp).background(brand, CircleShape))
                }
                Text(
                    text = buildAnnotatedString {
                        subTitleSegments.forEach { (text, highlighted) ->
                            if (highlighted) withStyle(SpanStyle(color = brand, fontWeight = FontWeight.Bold)) { append(text) } else append(text)
                        }
                    },
                    style = MyukoTheme.typography.bodyMedium,
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    textAlign = TextAlign.Start,
                    maxLines = if (singleLinePromo) 1 else Int.MAX_VALUE,
                )
            }
        }
    }
}

/** The template form: [texts] are the main lines, [prefixes] the promo segments, [formCentered] shows the decor mark. */
fun ComponentBuilder.AuthTitle(
    texts: List<String>,
    prefixes: Map<String, Boolean>,
    formCentered: Boolean,
    id: String? = null,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode = AuthTitle(id, texts, prefixes, formCentered, content)
