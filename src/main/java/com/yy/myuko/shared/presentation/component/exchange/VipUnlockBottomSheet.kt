/*
 * Shows an unlock sheet whose selected tab lives in remembered state. On the watch-ad tab it
 * renders a modal bottom sheet with a header, a tab row, bonus text and three actions. Choosing
 * the exchange tab replaces that sheet with ExchangeBottomSheet, fed by the caller's controlled
 * source. Back from the exchange sheet returns to the watch-ad tab, and both dismissal and a
 * successful exchange call onDismiss.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheet
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup

/** Where the exchange tab of [VipUnlockBottomSheet] takes its plans from. */
sealed interface VipUnlockExchangeSource {
    /** Plans, balance and loading flag held by the caller's own state. */
    data class Controlled(
        val groups: List<ExchangePlanGroup>,
        val coinBalance: Long,
        val isLoading: Boolean,
    ) : VipUnlockExchangeSource
}

/**
 * The sheet shown when a member benefit (such as today's downloads) has run out: a [VipUnlockTab.WatchAd]
 * tab that unlocks more by an ad, a daily task or a membership, and a [VipUnlockTab.Exchange] tab that
 * opens the coin exchange of [ExchangeBottomSheet] over the plans of [exchangeSource].
 */
@Composable
fun VipUnlockBottomSheet(
    show: Boolean,
    adAvailable: Boolean,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit,
    onDailyTask: () -> Unit,
    onWatchAd: () -> Unit,
    unlockBonusTitle: String,
    unlockBonusSubtitle: String,
    headerTitle: String,
    headerSubtitle: String,
    exchangeSource: VipUnlockExchangeSource,
    isUnlockDownloadLoading: Boolean = false,
) {
    // Returning before remember drops the tab state, so the sheet reopens on WatchAd each time
    // show becomes true again.
    if (!show) return
    var tab by remember { mutableStateOf(VipUnlockTab.WatchAd) }
    if (tab == VipUnlockTab.Exchange) {
        // The cast requires a Controlled source; any other implementation throws
        // ClassCastException once the exchange tab is chosen.
        val source = exchangeSource as VipUnlockExchangeSource.Controlled
        // visible is fixed to true because this branch only runs while show is set and the
        // exchange tab is selected.
        ExchangeBottomSheet(
            visible = true,
            groups = source.groups,
            coinBalance = source.coinBalance,
            onDismiss = onDismiss,
            onExchangeSuccess = onDismiss,
            onBack = { tab = VipUnlockTab.WatchAd },
        )
        // Returning here keeps the watch-ad sheet out of composition, so only one sheet is shown
        // at a time.
        return
    }
    val paddings = MyukoTheme.paddings
    // skipPartiallyExpanded opens the sheet fully expanded rather than stopping at half height.
    MyukoModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = paddings.horizontal, vertical = paddings.large),
            verticalArrangement = Arrangement.spacedBy(paddings.medium),
        ) {
            Text(headerTitle, fontWeight = FontWeight.Bold, style = MyukoTheme.typography.titleMedium,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary)
            Text(headerSubtitle, style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary)
            Row(horizontalArrangement = Arrangement.spacedBy(paddings.large)) {
                // The selected label is bold in the brand color; tapping Exchange sets the tab,
                // and the next recomposition takes the exchange branch above.
                VipUnlockTab.entries.forEach { entry ->
                    Text(
                        entry.title,
                        modifier = Modifier.clickable { tab = entry },
                        fontWeight = if (entry == tab) FontWeight.Bold else FontWeight.Normal,
                        color = if (entry == tab) MyukoTheme.colorScheme.brandColor
                        else MyukoTheme.colorScheme.textAndIconColorSecondary,
                    )
                }
            }
            Text(unlockBonusTitle, fontWeight = FontWeight.Medium, color = MyukoTheme.colorScheme.textAndIconColorPrimary)
            Text(unlockBonusSubtitle, style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary)
            // The ad button is off while no ad can be shown or one is already loading.
            Button(
                onClick = onWatchAd,
                enabled = adAvailable && !isUnlockDownloadLoading,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (isUnlockDownloadLoading) "加载中…" else "观看广告") }
            // The task and upgrade buttons stay enabled whether or not an ad is available or
            // loading.
            OutlinedButton(onClick = onDailyTask, modifier = Modifier.fillMaxWidth()) { Text("做任务领次数") }
            OutlinedButton(onClick = onUpgrade, modifier = Modifier.fillMaxWidth()) { Text("开通会员") }
        }
    }
}
