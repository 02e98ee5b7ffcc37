/*
 * Defers a call on one captured MutableState until invoked with no arguments, picking among thirty
 * functions by kind. The targets are an ad host flag setter, text context menu and basic text
 * helpers, and download screen dialog handlers. They also include a family of cast screen scaffold
 * and remote control handlers, a reply expander, a blocked-word add action, date picker and drag
 * handle helpers, and device and edit mode handlers. Every target receives the same state object,
 * so a write made through one target is visible to the others and to every reader of that state.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DragHandleKt;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;

import kotlin.jvm.functions.Function0;

// No-argument closure over a MutableState; kind picks the function that gets the state.
public final class MutableStateGetter implements Function0 {
    /**
     * 0 to 28 are listed explicitly; every other value, including negatives, reaches
     * DragHandleKt.e.
     */
    public final int kind;
    /**
     * The same MutableState instance given to the constructor is passed to every target.
     */
    public final MutableState state;

    public MutableStateGetter(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 7 to 23 all go to CastScreenKt, so seventeen cast screen handlers share this one
        // class; for example, kind 11 calls toggleCastScaffoldState.
        switch (kind) {
            case 0: return AdSdkRenderHostKt.setFlagTrue(state);
            case 1: return AndroidTextContextMenuToolbarProvider_androidKt.a(state);
            case 2: return BasicTextContextMenuProviderKt.d(state);
            case 3: return BasicTextKt.p(state);
            case 4: return CacheListScreenKt.onDismissDialogClick(state);
            // Kinds 5 and 6 both reach CachingEpisodeDetailScreenKt with a state, one through
            // onShowDialog and the other through onHideDialog.
            case 5: return CachingEpisodeDetailScreenKt.onShowDialog(state);
            case 6: return CachingEpisodeDetailScreenKt.onHideDialog(state);
            case 7: return CastScreenKt.invokeRenderScaffold21(state);
            case 8: return CastScreenKt.handleCastContentStateUpdate(state);
            case 9: return CastScreenKt.invokeCastContent18(state);
            case 10: return CastScreenKt.invokeRenderScaffold22Three(state);
            case 11: return CastScreenKt.toggleCastScaffoldState(state);
            case 12: return CastScreenKt.forwardScaffoldState23(state);
            case 13: return CastScreenKt.invokeRemoteControl13(state);
            case 14: return CastScreenKt.invokeRemoteControl20Zero(state);
            case 15: return CastScreenKt.invokeRemoteControl20Five(state);
            case 16: return CastScreenKt.toggleCastRemoteControlAction(state);
            case 17: return CastScreenKt.castRemoteControlUpdate(state);
            case 18: return CastScreenKt.castRemoteControlToggle(state);
            case 19: return CastScreenKt.forwardRemoteControlState(state);
            case 20: return CastScreenKt.handleCastRemoteControlToggle(state);
            case 21: return CastScreenKt.toggleCastRemoteControlFlag(state);
            case 22: return CastScreenKt.toggleCastRemoteControl(state);
            case 23: return CastScreenKt.updateCastRemoteControlState(state);
            case 24: return CommentItemCardKt.toggleReplyExpanded(state);
            case 25: return DanmakuBlockedWordsContentKt.onAddWordClick(state);
            case 26: return DatePickerKt.x(state);
            case 27: return DeviceManageScreenKt.dismissConfirmDialog(state);
            case 28: return DownloadedEpisodeDetailScreenKt.toggleEditMode(state);
            default: return DragHandleKt.e(state);
        }
    }
}
