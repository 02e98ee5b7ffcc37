/*
 * Carries one playback error and its event time so the same pair can be handed to several
 * listeners. invoke receives one listener at a time and routes on outerId to one of two
 * DefaultAnalyticsCollector helpers.
 */
package app.dispatch;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

// 把播放错误事件转发给每个 AnalyticsListener，outerId 选择具体的回调。
public final class AnalyticsEventDispatcher implements ListenerSet.Event {
    /**
     * Zero selects S, and every other value, including negative ones, falls through to f.
     */
    public final int outerId;
    public final PlaybackException playbackException;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEventDispatcher(AnalyticsListener.EventTime eventTime, PlaybackException playbackException, int outerId) {
        this.outerId = outerId;
        this.eventTime = eventTime;
        this.playbackException = playbackException;
    }

    @Override
    public final void invoke(Object p1) {
        switch (this.outerId) {
            case 0:
                PlaybackException playbackException = this.playbackException;
                // The cast throws ClassCastException if the listener set holds anything other than
                // an AnalyticsListener.
                AnalyticsListener listener = (AnalyticsListener) p1;
                DefaultAnalyticsCollector.S(eventTime, playbackException, listener);
                return;
            default:
                PlaybackException playbackException2 = this.playbackException;
                AnalyticsListener listener2 = (AnalyticsListener) p1;
                DefaultAnalyticsCollector.f(eventTime, playbackException2, listener2);
                return;
        }
    }
}
