/*
 * Shows a sheet listing video qualities so the user can pick one. VerticalResolutionPanel wraps
 * VerticalPanelSheet and turns the option list and selected index into plain qualities plus one
 * selected code. It passes these to VerticalResolutionPanelContent, which marks the matching row
 * and adds tags for heavy or VIP-only qualities. A pick is reported to the caller first, and then
 * the sheet is asked to hide.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.displayMembershipLabel
import com.yy.myuko.shared.presentation.membership.rememberQualityMembershipLevel
import com.yy.myuko.shared.presentation.screen.episode.component.isTooHeavy
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDecodeCapability
import com.yy.myuko.shared.presentation.screen.episode.component.TooHeavyQualityTag
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/**
 * The caller keeps the selection and the visibility; this panel only reports picks and dismissals
 * through its callbacks.
 */
@Composable
fun VerticalResolutionPanel(
    visible: Boolean,
    qualityOptions: List<QualityOptionUiModel>,
    selectedQualityIndex: Int,
    onDismissRequest: () -> Unit,
    onSelectQuality: (VideoQualityUi) -> Unit,
    modifier: Modifier = Modifier,
    avoidSystemBars: Boolean = false
) {
    VerticalPanelSheet(
        visible = visible,
        onDismiss = onDismissRequest,
        modifier = modifier,
        avoidSystemBars = avoidSystemBars
    ) { onHideRequest ->
        val qualities = qualityOptions.map { it.quality }
        // An index outside the list, such as -1 or 3 with three options, gives null, so no row is
        // marked selected. Index 1 with three options selects the second option's code.
        val selectedCode = qualityOptions.getOrNull(selectedQualityIndex)?.quality?.code
        // The selection is passed as a code rather than an index, so the content matches rows by
        // comparing codes.
        VerticalResolutionPanelContent(
            qualities = qualities,
            selectedCode = selectedCode,
            onSelectQuality = {
                onSelectQuality(it)
                // Hide the sheet; nothing runs after it closes
                onHideRequest {}
            },
        )
    }
}

@Composable
fun VerticalResolutionPanelContent(
    qualities: List<VideoQualityUi>,
    selectedCode: String?,
    onSelectQuality: (VideoQualityUi) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = MyukoTheme.colorScheme
    // One decode capability value is read per composition and shared by every row's isTooHeavy
    // check.
    val decodeCapability = rememberDecodeCapability()
    PanelCard(
        modifier = modifier,
    ) {
        PanelCardItems {
            // An empty list shows a single text item in place of the rows.
            if (qualities.isEmpty()) {
                item {
                    Text(
                        text = "\u6682\u65e0\u6e05\u6670\u5ea6\u9009\u9879",
                        style = MyukoTheme.typography.bodyLarge,
                        color = scheme.textAndIconColorPrimary,
                        modifier = Modifier.padding(vertical = MyukoTheme.paddings.extraLarge),
                    )
                }
            } else {
                qualities.forEach { quality ->
                    item {
                        // The comparison ignores case, so codes that differ only in letter case
                        // still match. A null selectedCode matches no row.
                        val selected = quality.code.equals(selectedCode, ignoreCase = true)
                        // Each row's click passes its own quality, not an index.
                        PanelCheckRow(
                            selected = selected,
                            onClick = { onSelectQuality(quality) },
                            modifier = Modifier.padding(vertical = MyukoTheme.paddings.large)
                        ) {
                            val displayName = quality.label
                            Text(
                                text = displayName,
                                style = MyukoTheme.typography.bodyMedium,
                                color = if (selected) scheme.brandColor else scheme.textAndIconColorPrimary,
                                fontWeight = if (selected) {
                                    FontWeight.Medium
                                } else {
                                    FontWeight.Normal
                                },
                            )
                            // The tag appears only when isTooHeavy reports this quality against
                            // the device's decode capability, with a small spacer after the name.
                            if (isTooHeavy(decodeCapability, quality)) {
                                Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
                                TooHeavyQualityTag()
                            }
                            if (quality.isVipOnly) {
                                Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
                                // The level is looked up from both the code and requiredLevelId. A
                                // null result passes a null label on to MemberAccessLabel.
                                val qualityLevel = rememberQualityMembershipLevel(
                                    qualityCode = quality.code,
                                    requiredLevelId = quality.requiredLevelId,
                                )
                                MemberAccessLabel(
                                    membershipLabel = qualityLevel?.let { displayMembershipLabel(it) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
