/*
 * A single no-argument function object returns one of several unrelated values: serializers for
 * membership and message data, settings-panel flag states, a motion scheme, no-op actions, router
 * serializers and player-related values. The integer variant fixed at construction picks the value
 * source. Every call to invoke() calls the matching static method again. Whether the result is
 * shared or newly built depends on that method, since this class keeps no state beyond the
 * variant.
 */
package app.dispatch;

import androidx.compose.material3.ModalBottomSheet_androidKt;

import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackProperties;
import com.yy.myuko.component.multiplatformsettings.MultiplatformSettingsPropertiesDslKt;
import com.yy.myuko.core.ui.foundation.animate.MotionSchemeKt;
import com.yy.myuko.core.ui.navigation.MyukoNavigatorKt;
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.shared.data.membership.model.MembershipCatalogApiData;
import com.yy.myuko.shared.data.membership.model.MembershipLevelApiData;
import com.yy.myuko.shared.data.notification.model.MessagesResponseData;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;
import com.yy.myuko.shared.presentation.navigation.MsgRouter;
import com.yy.myuko.shared.presentation.navigation.MyCommentsRouter;
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt;

import io.ktor.http.MimesKt;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.serializers.MonthBasedDateTimeUnitSerializer;

public final class DefaultCompositionValueFactory implements Function0 {
    /**
     * Selects the branch in invoke(). Because it is final, one instance always draws from the same
     * source.
     */
    public final int variant;

    /**
     * No range check is made here, so any int is accepted, including negatives.
     */
    public DefaultCompositionValueFactory(int variant) {
        this.variant = variant;
    }

    /**
     * The return type is Object because Function0 is used raw. The caller must cast to whatever
     * the chosen branch produces, and a wrong cast fails at the caller rather than in this method.
     */
    @Override
    public final Object invoke() {
        // Values 0 through 28 map to the listed cases in order. For example, variant 9 returns
        // createMoreSettingsFlagState(), and 10 through 14 return the sibling states from the same
        // panel host.
        switch (this.variant) {
            // The first five cases return child serializers from data models. The membership level
            // model supplies three separate ones under variants 1 to 3.
            case 0:
                return MembershipCatalogApiData.childSerializer();
            case 1:
                return MembershipLevelApiData.firstChildSerializer();
            case 2:
                return MembershipLevelApiData.secondChildSerializer();
            case 3:
                return MembershipLevelApiData.thirdChildSerializer();
            case 4:
                return MessagesResponseData.childSerializer();
            case 5:
                return MimesKt.b();
            case 6:
                return MmtlsLoopbackProperties.createDefault();
            case 7:
                return ModalBottomSheet_androidKt.a();
            case 8:
                return MonthBasedDateTimeUnitSerializer.a();
            case 9:
                return MoreSettingsPanelHostKt.createMoreSettingsFlagState();
            case 10:
                return MoreSettingsPanelHostKt.createDanmakuFlagState();
            case 11:
                return MoreSettingsPanelHostKt.createPanelFlagState();
            case 12:
                return MoreSettingsPanelHostKt.createSleepTimerFlagState();
            case 13:
                return MoreSettingsPanelHostKt.createSleepTimerOptionState();
            case 14:
                return MoreSettingsPanelHostKt.createSleepTimerRemainingState();
            case 15:
                return MotionSchemeKt.defaultMotionScheme();
            case 16:
                return MovablePlayerWrapperKt.noOpAction8();
            case 17:
                return MovablePlayerWrapperKt.noOpAction5();
            case 18:
                return MovablePlayerWrapperKt.noOpAction6();
            case 19:
                return MovablePlayerWrapperKt.noOpAction7();
            case 20:
                return MsgCenterScreenKt.emptyContentAction();
            case 21:
                return MsgRouter.createSerializer();
            case 22:
                return MultiplatformSettingsPropertiesDslKt.getDeskTopDefaults();
            case 23:
                return MyCommentsRouter.createSerializer();
            case 24:
                return MyukoAppContentKt.getDefaultLocalOverlayCompleted();
            case 25:
                return MyukoAppContentKt.getLocalAppNavigationSafeAreaState();
            case 26:
                return MyukoNavigatorKt.missingNavigator();
            case 27:
                return MyukoGarlenexMediampPlayer.markSeekReasonCall();
            case 28:
                return MyukoGarlenexMediampPlayer.isPreferredEngineType();
            // Any variant outside 0..28, such as -1 or 29, falls through to this branch, so a
            // wrong number never throws but quietly yields sessionFallbackPinValue().
            default:
                return MyukoGarlenexMediampPlayer.sessionFallbackPinValue();
        }
    }
}
