/*
 * A bottom-sheet picker with one column of options per list (e.g. year, month, day): a title row
 * with close and confirm, and the columns below, each scrolled to its chosen entry.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** [selectedList]: the columns; [index]: the entry chosen in each; [onSelect] gets the chosen indices on confirm. */
@Composable
fun SelectBottomSheetContent(
    title: String,
    selectedList: List<List<String>>,
    index: List<Int>,
    onSelect: (List<Int>) -> Unit,
    onHide: () -> Unit,
) {
    // Keyed on both inputs, so a new selectedList or index (by equality) rebuilds the choices and
    // drops taps the user made; taps write to this snapshot list, so the columns redraw without
    // touching the caller's list.
    val chosen = remember(selectedList, index) {
        // Each column takes its given index, or 0 when index is shorter, clamped into the column:
        // 7 in a five-entry column becomes 4, and -3 becomes 0. For an empty column the upper
        // bound is raised from -1 to 0, since coerceIn(0, -1) would throw.
        mutableStateListOf<Int>().apply { selectedList.indices.forEach { add(index.getOrElse(it) { 0 }.coerceIn(0, (selectedList[it].size - 1).coerceAtLeast(0))) } }
    }
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Cancel calls onHide only; the current choices are not reported.
            TextButton(onClick = onHide) { Text("取消", color = MyukoTheme.colorScheme.textAndIconColorAverage) }
            SingleText(text = title, modifier = Modifier.weight(1f), style = MyukoTheme.typography.titleMedium)
            // toList hands over a copy, so taps after confirm do not change the list the caller
            // received.
            TextButton(onClick = { onSelect(chosen.toList()) }) { Text("确定", color = MyukoTheme.colorScheme.brandColor) }
        }
        // The fixed 220dp height bounds every LazyColumn; without it a scrolling column inside the
        // sheet would have no height limit.
        Row(Modifier.fillMaxWidth().height(220.dp), horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
            // Each column remembers its own list state and starts two rows above its choice:
            // choice 5 opens at row 3, and choice 1 opens at row 0. That start applies only when
            // the state is created, so a later tap does not scroll.
            selectedList.forEachIndexed { column, options ->
                val listState = rememberLazyListState(initialFirstVisibleItemIndex = (chosen[column] - 2).coerceAtLeast(0))
                // weight(1f) gives every column an equal share of the row's width.
                LazyColumn(Modifier.weight(1f), state = listState) {
                    itemsIndexed(options) { row, option ->
                        val isChosen = chosen[column] == row
                        // A tap only moves the highlight by writing the row into chosen; nothing
                        // is reported until confirm.
                        Box(
                            Modifier.fillMaxWidth()
                                .background(if (isChosen) MyukoTheme.colorScheme.bgColorSecondaryPage else MyukoTheme.colorScheme.bgColorPage)
                                .clickable { chosen[column] = row }
                                .padding(vertical = MyukoTheme.paddings.medium),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                option,
                                color = if (isChosen) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.textAndIconColorPrimary,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** The form with [options] per column, [defaultSelectedIndices] and [onConfirm]; closing calls [onDismissRequest]. */
@Composable
fun SelectBottomSheetContent(
    title: String,
    options: List<List<String>>,
    defaultSelectedIndices: List<Int>,
    onConfirm: (List<Int>) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Kotlin prefers the overload that needs no default arguments, so this five-argument call
    // reaches the form above rather than this one; the Box is what carries the modifier.
    Box(modifier) { SelectBottomSheetContent(title, options, defaultSelectedIndices, onConfirm, onDismissRequest) }
}
