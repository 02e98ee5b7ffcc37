/*
 * One Function0 backs four roles at once: a CrackSignalSource whose current signal comes from
 * CrackSignalSources.currentSignal, and IjkPlayer prepared and completion listeners that forward
 * the player to IjkBridge along with the same source. The class is also declared as a RiskClock,
 * and adds no member of its own for that role.
 */
package app.dispatch;

import com.yy.myuko.feature.encryptionsdk.security.CrackSignal;
import com.yy.myuko.feature.encryptionsdk.security.CrackSignalSource;
import com.yy.myuko.feature.encryptionsdk.security.CrackSignalSources;
import com.yy.myuko.feature.riskcollector.RiskClock;
import com.garlenex.player.internal.IjkBridge;

import kotlin.jvm.functions.Function0;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerSignalListener implements CrackSignalSource, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, RiskClock {
    /**
     * Set once and read by every callback, so all four roles always see the same supplier.
     */
    public final Function0 source;

    public PlayerSignalListener(Function0 source) {
        this.source = source;
    }

    @Override
    public CrackSignal current() {
        // Built fresh on each call from the supplier; no signal is cached on the instance.
        return CrackSignalSources.currentSignal(this.source);
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        // Passes the source first and the finished player second; nothing is returned to the
        // player.
        IjkBridge.notifyCompletion(this.source, player);
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        IjkBridge.notifyPrepared(this.source, player);
    }
}
