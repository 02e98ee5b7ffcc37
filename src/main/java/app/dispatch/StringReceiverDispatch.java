/*
 * Captures one String and applies it to a single argument chosen by the selector, so one Function1
 * class can serve thirty callbacks. These include Compose semantics blocks, a Ktor default-request
 * configuration, database calls on a SQLiteConnection, a regex match handler, navigation string
 * helpers, ViewModel creation, a state update and a settings prune. The argument is cast per case,
 * so its runtime type must match the selector or invoke throws ClassCastException. What the
 * captured text means depends on the target.
 */
package app.dispatch;

import androidx.compose.foundation.ImageKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.internal.NavControllerImpl;
import androidx.sqlite.SQLiteConnection;

import com.russhwolf.settings.Settings;
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl;
import com.yy.myuko.component.hotplug.HotplugConfigurationKt;
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackAutoConfigurationKt;
import com.yy.myuko.core.platform.LogRedact;
import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.feature.videoplayer.player.MediampPlayerPool;
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl;
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao_Impl;
import com.yy.myuko.shared.domain.category.model.FilterDimension;
import com.yy.myuko.shared.domain.video.usecase.ResolveVideoStyleTagsUseCaseKt;
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreViewModel;

import io.ktor.client.plugins.DefaultRequest;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class StringReceiverDispatch implements Function1 {
    public final int index;
    /**
     * Passed as the first argument in every case.
     */
    public final String text;

    /**
     * String first, selector second: new StringReceiverDispatch(s, 0) applies s to a Ktor
     * DefaultRequestBuilder.
     */
    public StringReceiverDispatch(String str, int i) {
        this.index = i;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // Case 0 takes a Ktor DefaultRequest builder, so this instance fits wherever a
                // builder-configuration lambda of that type is expected.
                return HotplugConfigurationKt.configureDefaultRequest(this.text, (DefaultRequest.DefaultRequestBuilder) obj);
            case 1:
                // Cases that take a SemanticsPropertyReceiver can be passed as semantics blocks.
                // The target decides what the text sets on that receiver.
                return IconKt.h(this.text, (SemanticsPropertyReceiver) obj);
            case 2:
                return ImageKt.b(this.text, (SemanticsPropertyReceiver) obj);
            case 3:
                // Takes a kotlin.text.MatchResult, so this instance fits a lambda shape that
                // expects one, such as the transform of Regex.replace.
                return LogRedact.redactBareIpMatch(this.text, (MatchResult) obj);
            case 4:
                // Cases 4, 5, 7 and 8 take a second String. The captured text is always first and
                // the argument second, so the two are never swapped.
                return MediampPlayerPool.applyToString(this.text, (String) obj);
            case 5:
                return MmtlsLoopbackAutoConfigurationKt.applyToString(this.text, (String) obj);
            case 6:
                return ModalBottomSheetKt.l(this.text, (SemanticsPropertyReceiver) obj);
            case 7:
                return NavControllerImpl.a(this.text, (String) obj);
            case 8:
                return NavControllerImpl.c(this.text, (String) obj);
            case 9:
                return NavigationDrawerKt.s(this.text, (SemanticsPropertyReceiver) obj);
            case 10:
                // Cases 10 to 12 and 28 run against a SQLiteConnection the caller supplies; this
                // class neither opens nor closes it.
                return PlayHistoryRecordDao_Impl.queryDeleteTombstones(this.text, (SQLiteConnection) obj);
            case 11:
                return PlayHistoryRecordDao_Impl.queryObservedDeleteTombstones(this.text, (SQLiteConnection) obj);
            case 12:
                return PlayHistorySyncOutboxDao_Impl.executeStatement(this.text, (SQLiteConnection) obj);
            case 13:
                // Receives a FilterDimension, with the text as the first argument.
                return ResolveVideoStyleTagsUseCaseKt.applyToDimension(this.text, (FilterDimension) obj);
            case 14:
                // Receives CreationExtras, so the instance can serve as a ViewModel initializer
                // with the text already bound.
                return ScanLoginConfirmScreenKt.createLoginConfirmViewModel(this.text, (CreationExtras) obj);
            case 15:
                // Returns whatever withApplyingSkin builds from the text and the current
                // SkinStoreState.
                return SkinStoreViewModel.withApplyingSkin(this.text, (SkinStoreState) obj);
            case 16:
                return SkipPanelKt.applySemantics0(this.text, (SemanticsPropertyReceiver) obj);
            case 17:
                return SkipPanelKt.applySemantics1(this.text, (SemanticsPropertyReceiver) obj);
            case 18:
                return SliderKt.k(this.text, (SemanticsPropertyReceiver) obj);
            case 19:
                return SliderKt.l(this.text, (SemanticsPropertyReceiver) obj);
            case 20:
                return TextBubbleKt.applySemantics(this.text, (SemanticsPropertyReceiver) obj);
            case 21:
                return TextFieldImplKt.g(this.text, (SemanticsPropertyReceiver) obj);
            case 22:
                // Cases 22 to 25 all target TimePickerKt, and their order alone fixes which helper
                // each selector reaches.
                return TimePickerKt.A(this.text, (SemanticsPropertyReceiver) obj);
            case 23:
                return TimePickerKt.s(this.text, (SemanticsPropertyReceiver) obj);
            case 24:
                return TimePickerKt.B(this.text, (SemanticsPropertyReceiver) obj);
            case 25:
                return TimePickerKt.c(this.text, (SemanticsPropertyReceiver) obj);
            case 26:
                return VerticalMoreSettingsPanelKt.describeRangeEditorRow(this.text, (SemanticsPropertyReceiver) obj);
            case 27:
                return VerticalMoreSettingsPanelKt.describeRangeInterval(this.text, (SemanticsPropertyReceiver) obj);
            case 28:
                return VideoDownloadDao_Impl.executeStatement(this.text, (SQLiteConnection) obj);
            // Selector 29 and any value outside 0 to 28 land here, casting the argument to
            // Settings.
            default:
                return WatchAdVipBannerDecisionCache.pruneOtherViewers(this.text, (Settings) obj);
        }
    }
}
