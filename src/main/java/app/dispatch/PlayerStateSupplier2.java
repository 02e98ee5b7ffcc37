/*
 * Supplies, through a parameterless Function0, one of thirty default values or serializers for the
 * player, notice and privilege code. The selector fixed at construction names the target. Each
 * invoke calls that target again, so whether the result is a fresh object or a shared one depends
 * on the target. No state is kept here apart from the selector.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerBarKt;
import com.yy.myuko.shared.data.notice.model.PopupNoticeListData;
import com.yy.myuko.shared.data.notice.model.PopupNoticeReadRequest;
import com.yy.myuko.shared.data.player.model.PlayerPreferences;
import com.yy.myuko.shared.data.welfare.model.PrivilegeSupplyExtendApiData;
import com.yy.myuko.shared.data.welfare.model.PrivilegeSupplySceneCooldownApiData;
import com.yy.myuko.shared.data.welfare.model.PrivilegeSupplySceneCooldownPolicyApiData;
import com.yy.myuko.shared.domain.notice.model.PopupNotice;
import com.yy.myuko.shared.domain.notice.model.PopupNoticePushFrequency;
import com.yy.myuko.shared.presentation.ad.PreRollGateLoadCap;
import com.yy.myuko.shared.presentation.ad.PreparedRewardAdOverlay;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerLoadingTiming;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class PlayerStateSupplier2 implements Function0 {
   /**
    * Values 0 to 28 name explicit targets. Selector 29 and every other value fall to the scene
    * cooldown serializer.
    */
   public final int selector;

   public PlayerStateSupplier2(int selector) {
      this.selector = selector;
   }

   @Override
   public final Object invoke() {
      Object result;
      // No argument is read, so the result depends only on the selector and on whatever the target
      // reads itself.
      switch (this.selector) {
         case 0:
            result = PlayerContentKt.defaultQualityList();
            break;
         case 1:
            result = PlayerContentKt.createEmptyCacheProgress();
            break;
         case 2:
            result = PlayerControllerBarKt.createDefaultProgress();
            break;
         // Cases 3 to 6 all come from the gate panel, covering the login actions and the helpers
         // for the primary and secondary actions.
         case 3:
            result = PlayerGatePanelKt.createLocalPlayerLoginAction();
            break;
         case 4:
            result = PlayerGatePanelKt.emptyLoginAction();
            break;
         case 5:
            result = PlayerGatePanelKt.returnUnitForPrimary();
            break;
         case 6:
            result = PlayerGatePanelKt.returnUnitForSecondary();
            break;
         // Cases 7 to 11 give the gesture host's starting states for the indicator, seek,
         // brightness, volume and speed.
         case 7:
            result = PlayerGestureHostKt.initialIndicatorState();
            break;
         case 8:
            result = PlayerGestureHostKt.initialSeekState();
            break;
         case 9:
            result = PlayerGestureHostKt.initialBrightnessState();
            break;
         case 10:
            result = PlayerGestureHostKt.initialVolumeState();
            break;
         case 11:
            result = PlayerGestureHostKt.initialSpeedState();
            break;
         // Cases 12, 13 and 24 supply timing values, named in milliseconds. The result is returned
         // as an Object, so a primitive value arrives boxed.
         case 12:
            result = PlayerLoadingTiming.readShowDelayMs();
            break;
         case 13:
            result = PlayerLoadingTiming.readMinVisibleMs();
            break;
         // Cases 14 to 17 fetch the PlayerPreferences child serializers in the order fourth,
         // third, first, second, so a selector's number does not match the child's position.
         case 14:
            result = PlayerPreferences.fourthChildSerializer();
            break;
         case 15:
            result = PlayerPreferences.thirdChildSerializer();
            break;
         case 16:
            result = PlayerPreferences.firstChildSerializer();
            break;
         case 17:
            result = PlayerPreferences.secondChildSerializer();
            break;
         case 18:
            result = PlayerTipKt.noOpTipAction();
            break;
         // Cases 19 to 23 return serializers for the notice models, and 26 to 29 return
         // serializers for the privilege supply data.
         case 19:
            result = PopupNotice.secondChildSerializer();
            break;
         case 20:
            result = PopupNotice.firstChildSerializer();
            break;
         case 21:
            result = PopupNoticeListData.noticeListSerializer();
            break;
         case 22:
            result = PopupNoticePushFrequency.createSerializer();
            break;
         case 23:
            result = PopupNoticeReadRequest.childSerializer();
            break;
         case 24:
            result = PreRollGateLoadCap.defaultCurrentMs();
            break;
         case 25:
            result = PreparedRewardAdOverlay.emptyOverlayAction();
            break;
         case 26:
            result = PrivilegeSupplyExtendApiData.getEffectivePagesSerializer();
            break;
         case 27:
            result = PrivilegeSupplySceneCooldownApiData.getVideoDetailSerializer();
            break;
         case 28:
            result = PrivilegeSupplySceneCooldownApiData.getHomeSerializer();
            break;
         default:
            result = PrivilegeSupplySceneCooldownPolicyApiData.getSceneCooldownSerializer();
      }

      return result;
   }
}
