/*
 * Defers one of four SimpleBasePlayer static calls behind a Guava Supplier. The call runs only
 * when get is called, and again on each later get.
 */
package app.dispatch;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

/** Player state supplier: forwards the captured state and flag to SimpleBasePlayer.c0/b0/m0/l0,
 *  selected by kind (0 = c0, 1 = b0, 2 = m0, 3 = l0). */
public final class PlayerStateRouter implements Supplier {
    /**
     * Values 0 to 2 pick c0, b0 and m0; 3 and every other value fall to l0.
     */
    public final int kind;
    public final SimpleBasePlayer.State playerState;
    public final boolean flag;

    public PlayerStateRouter(SimpleBasePlayer.State playerState, boolean flag, int kind) {
        this.kind = kind;
        this.playerState = playerState;
        this.flag = flag;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return SimpleBasePlayer.c0(playerState, flag);
            case 1:
                return SimpleBasePlayer.b0(playerState, flag);
            case 2:
                return SimpleBasePlayer.m0(playerState, flag);
            default:
                return SimpleBasePlayer.l0(playerState, flag);
        }
    }
}
