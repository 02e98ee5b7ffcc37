package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheet
import com.yy.myuko.shared.presentation.widget.SingleText
import kotlinx.coroutines.launch

/**
 * The bottom panel sheet of the portrait player's panels. Shown while [visible] (or [isVisible]);
 * a swipe down or a tap on the scrim calls [onDismissRequest] (or [onDismiss]); with
 * [tappableDismiss] false the sheet ignores both and only closes through its content.
 * [content] receives `hideSheet`: `hideSheet { after() }` animates the sheet out, then calls the
 * dismiss callback and `after`. [title]/[headerContent] is drawn above the content when
 * [showHeader]; the drag handle shows when [dragHandle] is not given and none of
 * [showHandle]/[showSheetHandle]/[enableHandleDrag] is false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VerticalPanelSheet(
    visible: Boolean = false,
    onDismissRequest: () -> Unit = {},
    modifier: Modifier = Modifier,
    showHeader: Boolean = true,
    isVisible: Boolean = visible,
    onDismiss: () -> Unit = onDismissRequest,
    isFullPlayerScreen: Boolean = false,
    tappableDismiss: Boolean = true,
    containerColor: Color = MyukoTheme.colorScheme.bgColorPage,
    dragHandle: (@Composable () -> Unit)? = null,
    avoidSystemBars: Boolean = false,
    showSheetHandle: Boolean = true,
    showHandle: Boolean = true,
    enableHandleDrag: Boolean = true,
    title: (@Composable () -> Unit)? = null,
    headerContent: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.(hideSheet: (after: () -> Unit) -> Unit) -> Unit,
) {
    if (!isVisible) return
    val hidingByCode = remember { booleanArrayOf(false) }
    val userMayDismiss = rememberUpdatedState(tappableDismiss)
    // One lambda for the sheet's life: the sheet state is remembered against it.
    val confirmValueChange = remember {
        { value: SheetValue -> value != SheetValue.Hidden || userMayDismiss.value || hidingByCode[0] }
    }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange = confirmValueChange)
    val scope = rememberCoroutineScope()
    val hideSheet: (() -> Unit) -> Unit = { after ->
        hidingByCode[0] = true
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            hidingByCode[0] = false
            onDismiss()
            after()
        }
    }
    val handle = dragHandle
        ?: if (showHandle && showSheetHandle && enableHandleDrag) {
            @Composable { BottomSheetDefaults.DragHandle() }
        } else {
            null
        }
    MyukoModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        maxWidth = if (isFullPlayerScreen) BottomSheetDefaults.SheetMaxWidth else Dp.Unspecified,
        containerColor = containerColor,
        dragHandle = handle,
    ) {
        val header = headerContent ?: title
        if (showHeader && header != null) header()
        Column(
            modifier = if (avoidSystemBars) Modifier.fillMaxWidth().navigationBarsPadding() else Modifier.fillMaxWidth(),
        ) {
            content(hideSheet)
        }
    }
}

/**
 * The small member tag beside a locked option: the membership level's label in the brand
 * colours; a null label shows the tag with no text. Callers name the text [membershipLabel],
 * [label] or [unlockLevelName].
 */
@Composable
fun MemberAccessLabel(
    membershipLabel: String? = null,
    modifier: Modifier = Modifier,
    label: String? = membershipLabel,
    unlockLevelName: String? = label,
) {
    SingleText(
        text = unlockLevelName.orEmpty(),
        modifier = modifier
            .background(
                color = MyukoTheme.colorScheme.brandColorContainer,
                shape = MyukoTheme.shapes.extraSmall,
            )
            .padding(horizontal = MyukoTheme.paddings.extraSmall),
        style = MyukoTheme.typography.labelSmall,
        color = MyukoTheme.colorScheme.brandColor,
    )
}
