/*
 * A zero-argument supplier that returns the result of one of 30 static provider calls, picked by
 * factoryId. One class with a stored id stands in for many separate suppliers. Each invoke calls
 * the provider again, so whether it gets a new object or a shared one depends on that provider.
 */
package app.dispatch;

import com.yy.myuko.application.risk.CapabilityExtender;
import com.yy.myuko.feature.cast.proxy.CastProxyServer;
import com.yy.myuko.feature.riskcollector.capability.CapabilityScheduler;
import com.yy.myuko.shared.data.calendar.model.CalendarVideoDataInfo;
import com.yy.myuko.shared.data.calendar.model.CalendarVideoInfo;
import com.yy.myuko.shared.data.calendar.model.CalendarVideoResponseData;
import com.yy.myuko.shared.data.cast.CastDeviceMemoryImpl;
import com.yy.myuko.shared.domain.cast.CastPushTimeoutTiming;
import com.yy.myuko.shared.domain.cast.CastRemainingReminderDebug;
import com.yy.myuko.shared.presentation.navigation.CalendarRouter;
import com.yy.myuko.shared.presentation.navigation.CardRedeemRouter;
import com.yy.myuko.shared.presentation.res.icon.CastScreenDividerKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.theme.CalendarChannelBadgePaletteKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemViewModel;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastStateMachineSpec;
import com.yy.myuko.shared.presentation.screen.cast.CastToastKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.CastEntryHintKt;

import kotlin.jvm.functions.Function0;

public final class ProviderLambda implements Function0 {

    // Selects which provider invoke() calls.
    public final int factoryId;
    /**
     * No range check is done; any id outside 0 to 28 later reaches the default branch.
     */
    public ProviderLambda(int i) {
        this.factoryId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.factoryId) {
            // Ids 0 and 1 both call into CachingEpisodeDetailScreenKt but different members.
            case 0: return CachingEpisodeDetailScreenKt.initialValue();
            case 1: return CachingEpisodeDetailScreenKt.fallbackValue();
            case 2: return CalendarChannelBadgePaletteKt.getDefaultCalendarChannelBadgePalette();
            case 3: return CalendarRouter.routeSerializer();
            case 4: return CalendarScreenKt.initialSelectionState();
            case 5: return CalendarScreenKt.noOpAction();
            // Ids 6 to 8 call childSerializers on three calendar model types; id 9 asks for a data
            // serializer instead.
            case 6: return CalendarVideoDataInfo.childSerializers();
            case 7: return CalendarVideoInfo.childSerializers();
            case 8: return CalendarVideoResponseData.childSerializers();
            case 9: return CalendarVideoResponseData.dataSerializer();
            case 10: return CapabilityExtender.extendedCapabilities();
            case 11: return CapabilityScheduler.scheduledCapabilities();
            case 12: return CardRedeemKt.initialRedeemState();
            case 13: return CardRedeemRouter.routeSerializer();
            case 14: return CardRedeemViewModel.initialUiState();
            case 15: return CastDeviceMemoryImpl.emptyDeviceMemory();
            case 16: return CastEntryHintKt.initialHintState();
            // Returns whatever getHttpClient yields at the moment of the call, not a value
            // captured at construction.
            case 17: return CastProxyServer.getHttpClient();
            case 18: return CastPushTimeoutTiming.defaultTimeout();
            case 19: return CastRemainingReminderDebug.currentThresholdSeconds();
            case 20: return CastScreenDividerKt.createCastScreenDivider();
            case 21: return CastScreenKt.castScreenContent();
            case 22: return CastScreenKt.forwardContentAction0();
            // Ids 23 to 28 all call CastStateMachineSpec members, each a different one.
            case 23: return CastStateMachineSpec.noFeedback();
            case 24: return CastStateMachineSpec.noOpConnectionEstablished();
            case 25: return CastStateMachineSpec.noOpEntitlementUpdated();
            case 26: return CastStateMachineSpec.noOpDisconnected();
            case 27: return CastStateMachineSpec.noOpOpenMembership();
            case 28: return CastStateMachineSpec.noOpWatchAdForEntitlement();
            // Reached by id 29 and by every other id outside 0 to 28, negatives included.
            default: return CastToastKt.initialToastState();
        }
    }
}
