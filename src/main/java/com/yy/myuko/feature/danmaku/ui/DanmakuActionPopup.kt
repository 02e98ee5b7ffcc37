/*
 * Draws a dark, bordered bubble-shaped popup holding a row of 40 dp icon buttons for a danmaku
 * item. Copy is always shown, followed by at most one of delete or report, depending on the
 * ownership and permission flags. The canReport flag both chooses the bubble's tail side and sets
 * which vertical edge gets the extra padding.
 */
package com.yy.myuko.feature.danmaku.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Each button only forwards its callback; the caller decides what copy, delete or report does.
 */
@Composable
fun DanmakuActionPopup(
    isMine: Boolean,
    canDelete: Boolean,
    isOther: Boolean,
    canReportOther: Boolean,
    copyIcon: ImageVector,
    deleteIcon: ImageVector,
    reportIcon: ImageVector,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onReportClick: () -> Unit,
    onDismissRequest: () -> Unit,
    canReport: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Keyed on canReport, so the shape is rebuilt only when that flag changes, not on every
    // recomposition.
    val popupShape = remember(canReport) {
        BubbleShape(
            tailSide = canReport
        )
    }
    // Shadow, border and surface all use the same shape, so the outline and shadow follow the
    // tail.
    Surface(
        modifier = modifier
            .shadow(6.dp, shape = popupShape)
            .border(1.5.dp, Color.White, shape = popupShape),
        shape = popupShape,
        color = Color(0xFF2A2A2A),
        tonalElevation = 0.dp
    ) {
        // The side carrying the bubble tail gets extra padding for the tail height
        Row(
            modifier = Modifier.padding(
                start = 8.dp,
                top = if (canReport) 16.dp else 8.dp,
                end = 8.dp,
                bottom = if (canReport) 8.dp else 16.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = onCopyClick,
                modifier = Modifier.size(40.dp)
            ) { Icon(imageVector = copyIcon, contentDescription = "Copy", tint = Color.White) }
            // Delete takes priority: when isMine is true, report is never shown, whatever the
            // other flags are.
            if (isMine) {
                IconButton(
                    onClick = onDeleteClick,
                    modifier = Modifier.size(40.dp)
                ) { Icon(imageVector = deleteIcon, contentDescription = "Delete", tint = Color.White) }
            } else if (if (canDelete) isOther else canReportOther) {
                // Report needs isOther when canDelete is true, otherwise canReportOther; e.g.
                // canDelete=false, isOther=true, canReportOther=false leaves only Copy.
                IconButton(
                    onClick = onReportClick,
                    modifier = Modifier.size(40.dp)
                ) { Icon(imageVector = reportIcon, contentDescription = "Report", tint = Color.White) }
            }
        }
    }
}
