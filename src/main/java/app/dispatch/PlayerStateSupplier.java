/*
 * Holds one SimpleBasePlayer.State. On each get, it passes that state to one of ten static
 * SimpleBasePlayer methods chosen by kind and returns that method's result.
 */
package app.dispatch;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

// Supplies one value derived from a player state, picked by kind.
public final class PlayerStateSupplier implements Supplier {
    public final int kind;
    /**
     * The field is final and set once, so every get passes the same state object given to the
     * constructor, never a later one.
     */
    public final SimpleBasePlayer.State state;

    public PlayerStateSupplier(SimpleBasePlayer.State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: return SimpleBasePlayer.s(state);
            case 1: return SimpleBasePlayer.f(state);
            case 2: return SimpleBasePlayer.k0(state);
            case 3: return SimpleBasePlayer.j0(state);
            case 4: return SimpleBasePlayer.U(state);
            case 5: return SimpleBasePlayer.n0(state);
            case 6: return SimpleBasePlayer.l(state);
            case 7: return SimpleBasePlayer.C(state);
            case 8: return SimpleBasePlayer.u(state);
            // Kinds outside 0 to 8, including negatives, all end up here.
            default: return SimpleBasePlayer.i(state);
        }
    }
}
