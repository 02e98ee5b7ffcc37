/*
 * Stands in for thirty no-argument functions that capture nothing, and the index fixed in the
 * constructor selects which one. Each invoke runs only the branch for that index and returns its
 * result as Object, so the caller must cast it to whatever that branch produces. Every branch
 * makes its call again on each invoke, and nothing is cached here, so factory branches build a
 * fresh result per call wherever the called method does.
 */
package app.dispatch;

import androidx.compose.foundation.OverscrollConfiguration_androidKt;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.material3.adaptive.layout.PaneKt;

import com.yy.myuko.application.di.PlatformModules_androidKt;
import com.yy.myuko.business.hotplug.model.PatchCheckRequestDto;
import com.yy.myuko.business.hotplug.model.PatchReportRequestDto;
import com.yy.myuko.component.ktor.OfflineRequestGuardConfig;
import com.yy.myuko.core.permissions.PermissionMapperKt;
import com.yy.myuko.core.ui.foundation.layout.PlatformWindowKt;
import com.yy.myuko.core.ui.foundation.theme.PandingsKt;
import com.yy.myuko.shared.data.config.local.PersistedClientConfig;
import com.yy.myuko.shared.data.membership.local.PersistedMembershipIdentity;
import com.yy.myuko.shared.data.notification.model.NoticePayloadApi;
import com.yy.myuko.shared.data.phoneconfirm.api.PhoneConfirmPendingItem;
import com.yy.myuko.shared.data.phoneconfirm.api.PhoneConfirmPendingResponse;
import com.yy.myuko.shared.presentation.ad.PageAdGateOptions;
import com.yy.myuko.shared.presentation.navigation.NotificationRouter;
import com.yy.myuko.shared.presentation.res.icon.PasswordHindKt;
import com.yy.myuko.shared.presentation.res.icon.PasswordHindeKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PausePlaybackWhileVisibleKt;
import com.yy.myuko.shared.presentation.screen.notification.NotificationScreenKt;
import com.yy.myuko.shared.presentation.widget.PageLoadingDebugHold;
import com.yy.myuko.shared.presentation.widget.PasswordTextFieldKt;

import io.ktor.client.engine.okhttp.OkHttpEngine;
import io.ktor.http.content.PartData;

import kotlin.jvm.functions.Function0;

/**
 * Shared {@code Function0} for capture-free lambdas; {@code index} selects the lambda body to run.
 */
public final class IndexedFunction0 implements Function0 {
    /**
     * Expected to be 0 through 29, but invoke never rejects a value: anything outside 0 to 28 runs
     * the default branch.
     */
    public final int index;

    public IndexedFunction0(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 to 28 map one-to-one to calls. Index 29, and any other value such as 30 or -1,
        // reaches the default and calls PlatformWindowKt.defaultCallback, so an out-of-range index
        // returns a value instead of throwing.
        switch (index) {
            case 0:
                // Cases 0 and 1 call different nested types of NoticePayloadApi and return
                // different results, so the two indexes are not interchangeable.
                return NoticePayloadApi.Like.createSerializer();
            case 1:
                return NoticePayloadApi.Reply.createSerializer();
            case 2:
                return NotificationRouter.createSerializer();
            case 3:
                return NotificationScreenKt.noopUnit();
            case 4:
                return OfflineRequestGuardConfig.defaultValue();
            case 5:
                return OkHttpEngine.d();
            case 6:
                return OverscrollConfiguration_androidKt.a();
            case 7:
                return PageAdGateOptions.current();
            case 8:
                return PageLoadingDebugHold.defaultHoldMs();
            case 9:
                return PandingsKt.defaultPandings();
            case 10:
                return PaneKt.f();
            case 11:
                return PartData.BinaryChannelItem.c();
            case 12:
                return PasswordHindKt.buildIcon();
            case 13:
                // Cases 12 and 13 call two separate icon holders with similar names; each index
                // keeps to its own holder.
                return PasswordHindeKt.buildIcon();
            case 14:
                return PasswordTextFieldKt.createFocusState();
            case 15:
                return PatchCheckRequestDto.createSerializer();
            case 16:
                return PatchReportRequestDto.createSerializer();
            case 17:
                return PausePlaybackWhileVisibleKt.defaultPlaybackPauseController();
            case 18:
                return PermissionMapperKt.createMapping();
            case 19:
                return PersistedClientConfig.createSerializer();
            case 20:
                return PersistedMembershipIdentity.createSerializer();
            case 21:
                return PhoneConfirmPendingItem.createSerializer();
            case 22:
                return PhoneConfirmPendingResponse.createSerializer();
            case 23:
                // Cases 22 and 23 both go to PhoneConfirmPendingResponse but call different
                // factories, so swapping these indexes changes the result type.
                return PhoneConfirmPendingResponse.createItemsSerializer();
            case 24:
                // Cases 24 to 26 each query PlatformModules_androidKt afresh on every invoke, so
                // the value reflects the moment of the call, not of construction.
                return PlatformModules_androidKt.resolveSecurityAppId();
            case 25:
                return PlatformModules_androidKt.isDownloadForegroundRunning();
            case 26:
                return PlatformModules_androidKt.isCastForegroundRunning();
            case 27:
                return PlatformSelectionBehaviors_androidKt.a();
            case 28:
                // Case 28 and the default both use PlatformWindowKt but call different members.
                return PlatformWindowKt.defaultWindow();
            default:
                return PlatformWindowKt.defaultCallback();
        }
    }
}
