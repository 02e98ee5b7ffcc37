/*
 * Guava Supplier that defers a lookup on a SimpleBasePlayer.State at a fixed index. Each time get
 * runs, it calls one of three static SimpleBasePlayer methods chosen by kind.
 */
package app.dispatch;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

public final class PlayerStateSupplier4 implements Supplier {
    public final int index;
    public final int kind;
    public final SimpleBasePlayer.State playerState;

    public PlayerStateSupplier4(SimpleBasePlayer.State playerState, int index, int kind) {
        this.kind = kind;
        this.playerState = playerState;
        this.index = index;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // Kind 0 calls Q, kind 1 calls K, and every other value calls A.
        switch (this.kind) {
            case 0:
                return SimpleBasePlayer.Q(this.playerState, this.index);
            case 1:
                return SimpleBasePlayer.K(this.playerState, this.index);
            default:
                return SimpleBasePlayer.A(this.playerState, this.index);
        }
    }
}
