/*
 * Wraps a single Function1 callback as a zero-argument action and, when run, passes that callback
 * to one of thirty static handlers chosen by caseIndex. Indices 0 to 12 go to the cast screen, 13
 * to the channel tab row, 14 to the danmaku panel, 15 to 23 to device management and 24 onward to
 * download selection. The class never calls the callback itself; each handler receives it and its
 * return value becomes the return value of invoke.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Runs the screen action selected by caseIndex with the captured callback.
public final class DeferredScreenCall implements Function0 {
    /**
     * Call sites hold these numbers, so inserting or reordering cases changes which handler every
     * existing index runs.
     */
    public final int caseIndex;
    /**
     * Final and set once, so repeated invocations hand the same callback to the handler.
     */
    public final Function1 callback;

    public DeferredScreenCall(Function1 callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Function1 callback = this.callback;
        switch (this.caseIndex) {
            case 0:
                return CastScreenKt.invokeRenderScaffold(callback);
            case 1:
                return CastScreenKt.handleCastScaffoldRender(callback);
            case 2:
                return CastScreenKt.forwardScaffoldCallback(callback);
            case 3:
                return CastScreenKt.invokeRemoteControlCallback(callback);
            case 4:
                return CastScreenKt.handleCastRemoteControlSkip(callback);
            case 5:
                return CastScreenKt.invokeRemoteControl(callback);
            case 6:
                return CastScreenKt.handleCastRemoteControlNextAction(callback);
            case 7:
                return CastScreenKt.handleCastRemoteControlAction(callback);
            case 8:
                return CastScreenKt.handleCastRemoteControlPlay(callback);
            case 9:
                return CastScreenKt.handleCastRemoteControlRewind(callback);
            case 10:
                return CastScreenKt.handleCastRemoteControlSpeed(callback);
            case 11:
                return CastScreenKt.handleCastContentScaffoldAction(callback);
            case 12:
                return CastScreenKt.castContentAction(callback);
            case 13:
                return ChannelTabRowKt.onAllFilmsClicked(callback);
            case 14:
                return DanmakuSettingsPanelKt.resetDanmakuConfig(callback);
            case 15:
                return DeviceManageScreenKt.onDeviceSelect(callback);
            // Nine consecutive cases, 15 to 23, belong to device management; adding one here means
            // shifting every later index, including the download cases and the default.
            case 16:
                return DeviceManageScreenKt.onDeviceRemoveConfirm(callback);
            case 17:
                return DeviceManageScreenKt.onDeviceRenameAction(callback);
            case 18:
                return DeviceManageScreenKt.onDeviceListRefresh(callback);
            case 19:
                return DeviceManageScreenKt.onDeviceDetailClick(callback);
            case 20:
                return DeviceManageScreenKt.onDeviceMenuClick(callback);
            case 21:
                return DeviceManageScreenKt.onDeviceSwitchAction(callback);
            case 22:
                return DeviceManageScreenKt.onDeviceScanResult(callback);
            case 23:
                return DeviceManageScreenKt.onDeviceBackPress(callback);
            // Download selection handlers occupy 24 to 28 plus the default, so this screen has six
            // entry points.
            case 24:
                return DownloadSelectScreenKt.invokeDownloadSelectScreenContentNavigate(callback);
            case 25:
                return DownloadSelectScreenKt.invokeDownloadSelectScreenContentAction(callback);
            case 26:
                return DownloadSelectScreenKt.invokeDownloadSelectScreenContentDismiss(callback);
            case 27:
                return DownloadSelectScreenKt.onDismissRequest(callback);
            case 28:
                return DownloadSelectScreenKt.invokeDownloadSelectScreenContentRetry(callback);
            // Reached for 29 and for any index outside 0 to 28, so an out-of-range index runs the
            // cancel handler instead of failing.
            default:
                return DownloadSelectScreenKt.invokeDownloadSelectScreenContentCancel(callback);
        }
    }
}
