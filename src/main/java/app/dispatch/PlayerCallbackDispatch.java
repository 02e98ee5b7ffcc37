/*
 * Holds a media player and a kind. Kind 1 forwards a load failure to the player's static failure
 * handler, and any kind other than 0 and 1 forwards an engine fallback record to the player's
 * static reporting method.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord;
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.feature.videoplayer.player.GarlenexLoadFailure;
import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;

import kotlin.jvm.functions.Function1;

public final class PlayerCallbackDispatch implements Function1 {
    public final int kind;
    public final MyukoGarlenexMediampPlayer player;

    /**
     * Unlike the other dispatch classes in this package, the kind comes first here and the bound
     * object second.
     */
    public PlayerCallbackDispatch(int kind, MyukoGarlenexMediampPlayer player) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return ((DirectOutBinding.Companion) null).reportFallback(player, (String) value);
            case 1:
                // The argument must be a GarlenexLoadFailure and is forwarded along with the
                // captured player.
                return MyukoGarlenexMediampPlayer.onPlayOptionLoadFailure(player, (GarlenexLoadFailure) value);
            default:
                // Reached by every kind other than 0 and 1, so the argument must then be an
                // EngineFallbackRecord.
                return MyukoGarlenexMediampPlayer.reportEngineFallback(player, (EngineFallbackRecord) value);
        }
    }
}
