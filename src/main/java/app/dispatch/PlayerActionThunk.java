/*
 * Defers a read or action on a media player: invoke passes the captured player to one of thirteen
 * static helpers chosen by kind and returns the result boxed as an Object. Kind 12 and every value
 * outside 0 to 11 use getPlayFrameCounts.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;

import kotlin.jvm.functions.Function0;

public final class PlayerActionThunk implements Function0 {
    public final MyukoGarlenexMediampPlayer player;
    public final int kind;

    /**
     * Unlike the other thunks in this package, kind comes before the captured object in the
     * parameter list.
     */
    public PlayerActionThunk(int kind, MyukoGarlenexMediampPlayer player) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return ((DirectOutBinding.Companion) null).reportHealthy(player);
            }
            case 1: {
                // Cases 1 through 11 take only the player, so each result reflects the player's
                // state when invoke runs, not when the thunk was built.
                return MyukoGarlenexMediampPlayer.getRenderModePromptDetector2(player);
            }
            case 2: {
                return MyukoGarlenexMediampPlayer.getRenderModePromptLoop2(player);
            }
            case 3: {
                return MyukoGarlenexMediampPlayer.directOutHealthOf(player);
            }
            case 4: {
                return MyukoGarlenexMediampPlayer.loadDirectOutSocList(player);
            }
            case 5: {
                return MyukoGarlenexMediampPlayer.getFrameSample(player);
            }
            case 6: {
                return MyukoGarlenexMediampPlayer.isRenderModePromptLoopActive(player);
            }
            case 7: {
                return MyukoGarlenexMediampPlayer.renderModePromptUnit(player);
            }
            case 8: {
                return MyukoGarlenexMediampPlayer.newPlaybackGatewayValue(player);
            }
            case 9: {
                return MyukoGarlenexMediampPlayer.hasNewPlaybackGateway(player);
            }
            case 10: {
                return MyukoGarlenexMediampPlayer.isGatewayReady(player);
            }
            case 11: {
                return MyukoGarlenexMediampPlayer.getDirectOutSocLabel2(player);
            }
            default: {
                return MyukoGarlenexMediampPlayer.getPlayFrameCounts(player);
            }
        }
    }
}
