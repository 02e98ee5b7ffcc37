/*
 * Replaces many no-argument lambdas of the player screen with one class whose invoke calls the
 * target for its selector. Targets include default playback actions, the bottom bar and overlay
 * callbacks, the speed options list and dismiss and back handlers. Only selector 10 reads instance
 * state: the audio controller, which only the second constructor stores.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.MediampAudioLevelController;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlayKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerBottomBarKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches to one of thirty no-argument targets picked by selector. Each instance keeps no state
 * besides the selector and an optional audio controller.
 */
public final class PlayerPanelFunction0 implements Function0 {
  /**
   * Fixed at construction; values outside 0 to 28 reach the default case, the back-press handler.
   */
  public final int selector;
  /**
   * Set only by the controller constructor; instances built from an int selector leave it null.
   */
  private MediampAudioLevelController audioController;

  /**
   * Does not set audioController, so building selector 10 this way hands null to toggleAudioMute.
   */
  public PlayerPanelFunction0(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0: return PlaybackStateMachineKt.defaultPlaybackAction();
      case 1: return PlayerBottomBarKt.doNothingOne();
      case 2: return PlayerBottomBarKt.doNothingTwo();
      case 3: return PlayerBottomBarKt.doNothingThree();
      case 4: return PlayerBottomBarKt.doNothingFour();
      case 5: return PlayerBottomBarKt.doNothingFive();
      case 6: return PlayerBottomBarKt.doNothingSix();
      case 7: return PlayerBottomBarKt.doNothingSeven();
      case 8: return PlayerBottomBarKt.doNothingEight();
      case 9: return PlayerBottomBarKt.doNothingNine();
      // The only case that reads instance state besides the selector.
      case 10: return PlayerBottomBarKt.toggleAudioMute(audioController);
      case 11: return PlayerCenterOverlayKt.getDefaultCoverUrl();
      case 12: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay8();
      case 13: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay9();
      case 14: return PlayerCenterOverlayKt.returnUnitInactiveOverlay0();
      case 15: return PlayerCenterOverlayKt.returnUnitInactiveOverlay1();
      case 16: return PlayerCenterOverlayKt.returnUnitInactiveOverlay2();
      case 17: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay0();
      case 18: return PlayerCenterOverlayKt.returnUnitInactiveOverlay3();
      case 19: return PlayerCenterOverlayKt.returnUnitInactiveOverlay40();
      case 20: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay1();
      case 21: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay2();
      case 22: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay3();
      case 23: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay4();
      case 24: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay5();
      case 25: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay6();
      case 26: return PlayerCenterOverlayKt.returnUnitPlayerCenterOverlay7();
      case 27: return PlayerContentKt.createDefaultSpeedOptions();
      case 28: return PlayerContentKt.onDismissPlayerDialog();
      // Selector 29 and every out-of-range value end here.
      default: return PlayerContentKt.onBackPressed();
    }
  }

  /**
   * Fixes the selector to 10, so invoke always calls toggleAudioMute with this controller.
   */
  public PlayerPanelFunction0(MediampAudioLevelController audioController) {
    selector = 10;
    this.audioController = audioController;
  }
}
