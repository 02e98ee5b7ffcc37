/*
 * Implements media3's ListenerSet.Event so a SimpleBasePlayer.State snapshot can be delivered to
 * registered Player.Listener objects. ListenerSet calls invoke once per listener. This class casts
 * that listener and passes it, with the captured state, to one of 27 static helpers on
 * SimpleBasePlayer chosen by classId. One instance therefore stands for one kind of notification
 * built from one state snapshot.
 */
package app.dispatch;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

public final class PlayerListenerInvoker implements ListenerSet.Event {
    // Selects which listener notification this instance forwards to.
    public final int classId;
    /**
     * The snapshot handed to every listener this instance reaches; it is stored by reference, so
     * all those listeners see the same object.
     */
    public final SimpleBasePlayer.State state;

    /**
     * The state comes first and the index last, although the field classId is assigned first;
     * callers must keep that argument order.
     */
    public PlayerListenerInvoker(SimpleBasePlayer.State state, int i) {
        this.classId = i;
        this.state = state;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Each branch returns right after its call, so exactly one helper runs per listener. An
        // index outside 0 to 25 runs the SimpleBasePlayer.M branch.
        switch (this.classId) {
            case 0:
                SimpleBasePlayer.J(this.state, (Player.Listener) obj);
                return;
            case 1:
                SimpleBasePlayer.o(this.state, (Player.Listener) obj);
                return;
            case 2:
                SimpleBasePlayer.c(this.state, (Player.Listener) obj);
                return;
            case 3:
                SimpleBasePlayer.X(this.state, (Player.Listener) obj);
                return;
            case 4:
                SimpleBasePlayer.f0(this.state, (Player.Listener) obj);
                return;
            case 5:
                SimpleBasePlayer.R(this.state, (Player.Listener) obj);
                return;
            case 6:
                SimpleBasePlayer.B(this.state, (Player.Listener) obj);
                return;
            case 7:
                SimpleBasePlayer.Y(this.state, (Player.Listener) obj);
                return;
            case 8:
                SimpleBasePlayer.n(this.state, (Player.Listener) obj);
                return;
            case 9:
                SimpleBasePlayer.Z(this.state, (Player.Listener) obj);
                return;
            case 10:
                SimpleBasePlayer.V(this.state, (Player.Listener) obj);
                return;
            case 11:
                SimpleBasePlayer.g0(this.state, (Player.Listener) obj);
                return;
            case 12:
                SimpleBasePlayer.g(this.state, (Player.Listener) obj);
                return;
            case 13:
                SimpleBasePlayer.e0(this.state, (Player.Listener) obj);
                return;
            case 14:
                SimpleBasePlayer.F(this.state, (Player.Listener) obj);
                return;
            case 15:
                SimpleBasePlayer.H(this.state, (Player.Listener) obj);
                return;
            case 16:
                SimpleBasePlayer.h0(this.state, (Player.Listener) obj);
                return;
            case 17:
                SimpleBasePlayer.W(this.state, (Player.Listener) obj);
                return;
            case 18:
                SimpleBasePlayer.G(this.state, (Player.Listener) obj);
                return;
            case 19:
                SimpleBasePlayer.d0(this.state, (Player.Listener) obj);
                return;
            case 20:
                SimpleBasePlayer.i0(this.state, (Player.Listener) obj);
                return;
            case 21:
                SimpleBasePlayer.S(this.state, (Player.Listener) obj);
                return;
            case 22:
                SimpleBasePlayer.k(this.state, (Player.Listener) obj);
                return;
            case 23:
                SimpleBasePlayer.q(this.state, (Player.Listener) obj);
                return;
            case 24:
                SimpleBasePlayer.w(this.state, (Player.Listener) obj);
                return;
            case 25:
                SimpleBasePlayer.P(this.state, (Player.Listener) obj);
                return;
            default:
                SimpleBasePlayer.M(this.state, (Player.Listener) obj);
                return;
        }
    }
}
