/*
 * Captures the arguments for one of two composables, a more-settings panel host or a VIP unlock
 * bottom sheet, and forwards them when invoked with a Composer and an Integer. The two
 * constructors share one set of fields: each fixes kind, and the Object and Function fields hold
 * different types depending on which constructor ran. invoke casts each field back to the type its
 * constructor stored. Because the fields are final and set only in these constructors, kind and
 * field contents always agree.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.MediampPlayer;

public final class PlayerPanelLambda implements Function2 {

  /**
   * 0 means the episode constructor ran and 1 the exchange constructor, and invoke sends 0 to
   * MoreSettingsPanelHostKt and anything else to VipUnlockBottomSheetKt.
   */
  public final int kind;
    public final boolean flagA;
    /**
     * Holds an EpisodeState for kind 0 or an ExchangeState for kind 1.
     */
    public final Object state;
    public final Object controller;
    /**
     * Shared slots: for kind 0, player, controller, lockState and items hold the player, the input
     * controller, the fast-skip lock state and the episode list, and for kind 1 they hold the
     * title, message, confirm text and dismiss text.
     */
    public final Object player;
    public final Object lockState;
    public final boolean flagB;
  public final Object items;
    public final Function1 onClick;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Function0 onTertiary;
    /**
     * Typed as the common Function supertype because kind 0 stores a Function1 and kind 1 a
     * Function2, and invoke casts to the matching one.
     */
    public final Function onEvent;
    public final boolean flagC;
    public final int argA;
    public final int argB;
    public final int argC;

    public PlayerPanelLambda(boolean flagA, ExchangeState exchangeState, Function1 onClick, Function0 onPrimary, Function0 onSecondary, Function0 onTertiary, String title, String message, String confirmText, String dismissText, Function2 onEvent, boolean flagB, boolean flagC, int argA, int argB, int argC) {
        // Kind is fixed rather than passed in, so this constructor only ever produces the
        // bottom-sheet variant.
        this.kind = 1;
        this.flagA = flagA;
        this.state = exchangeState;
        this.onClick = onClick;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        // Title goes into player, message into controller and the two button texts into lockState
        // and items; invoke reads them back in that order as the four String arguments.
        this.player = title;
        this.controller = message;
        this.lockState = confirmText;
        this.items = dismissText;
        this.onEvent = onEvent;
        this.flagB = flagB;
        this.flagC = flagC;
        this.argA = argA;
        this.argB = argB;
        this.argC = argC;
    }

    public PlayerPanelLambda(boolean flagA, EpisodeState episodeState, MediampPlayer player, DanmakuInputPlaybackController inputController, PlayerFastSkipLockState lockState, boolean fixWrongCastToast, List episodes, Function1 seekTo, Function0 onBack, Function0 onCloseFloatingPanel, Function0 onFixWrongFromPanel, Function1 onMoreSettingsEvent, boolean tabletFastSkipDisplay, int mainContentHorizontalPadding, int mainContentCollapsedTopInset, int actionsBarBottomPadding) {
        // Kind is fixed at 0, so this constructor only ever produces the panel-host variant.
        this.kind = 0;
        this.flagA = flagA;
        this.state = episodeState;
        this.player = player;
        this.controller = inputController;
        this.lockState = lockState;
        this.flagB = fixWrongCastToast;
        this.items = episodes;
        this.onClick = seekTo;
        this.onPrimary = onBack;
        this.onSecondary = onCloseFloatingPanel;
        this.onTertiary = onFixWrongFromPanel;
        this.onEvent = onMoreSettingsEvent;
        this.flagC = tabletFastSkipDisplay;
        this.argA = mainContentHorizontalPadding;
        this.argB = mainContentCollapsedTopInset;
        this.argC = actionsBarBottomPadding;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                // p2 is unboxed through Integer, so a null second argument throws
                // NullPointerException before the panel host is called.
                return MoreSettingsPanelHostKt.updateMoreSettingsPanelHost(flagA, (EpisodeState)state, (MediampPlayer)player, (DanmakuInputPlaybackController)controller, (PlayerFastSkipLockState)lockState, flagB, (List)items, onClick, onPrimary, onSecondary, onTertiary, (Function1)onEvent, flagC, argA, argB, argC, (Composer)p1, ((Integer)p2).intValue());
            }
            default: {
                // Each Object field is cast to String here, which succeeds only because the
                // exchange constructor stored Strings in those slots.
                return VipUnlockBottomSheetKt.updateVipUnlockBottomSheet(flagA, (ExchangeState)state, onClick, onPrimary, onSecondary, onTertiary, (String)player, (String)controller, (String)lockState, (String)items, (Function2)onEvent, flagB, flagC, argA, argB, argC, (Composer)p1, ((Integer)p2).intValue());
            }
        }
    }
}
