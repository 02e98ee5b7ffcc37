/*
 * A single object serves as the video-size, error and info listener of an IMediaPlayer. Each
 * callback becomes a call on IjkBridge that carries the captured Function2, the player and the raw
 * event arguments. onError and onInfo return the bridge's boolean straight to the player, while a
 * size change returns nothing.
 */
package app.dispatch;

import com.garlenex.player.internal.IjkBridge;

import kotlin.jvm.functions.Function2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class IjkPlayerListener implements IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener {
    /**
     * Shared by all three listener methods, so one instance routes every event type to the same
     * callback.
     */
    public final Function2 callback;

    public IjkPlayerListener(Function2 callback) {
        super();
        this.callback = callback;
    }

    @Override  // tv.danmaku.ijk.media.player.IMediaPlayer$OnErrorListener
    public boolean onError(IMediaPlayer player, int what, int extra) {
        return IjkBridge.dispatchError(this.callback, player, what, extra);
    }

    @Override  // tv.danmaku.ijk.media.player.IMediaPlayer$OnInfoListener
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        return IjkBridge.dispatchInfo(this.callback, player, what, extra);
    }

    @Override  // tv.danmaku.ijk.media.player.IMediaPlayer$OnVideoSizeChangedListener
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
        IjkBridge.dispatchVideoSizeChanged(this.callback, player, width, height, sarNum, sarDen);
    }
}
