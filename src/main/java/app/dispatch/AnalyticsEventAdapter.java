/*
 * Packs one Media3 listener event's payload into a single object that can act as either a
 * ListenerSet.Event or a Consumer; the constructor used fixes kind and which types sit in source,
 * first and second. invoke branches on kind: kind 0, set only by the position-info constructor,
 * goes to DefaultAnalyticsCollector.O, and any other kind sends a load event to
 * DefaultAnalyticsCollector.q. accept ignores kind and always treats the fields as a load event
 * from an EventDispatcher. Because every field is final, each instance hands the same payload to
 * every listener it is given.
 */
package app.dispatch;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class AnalyticsEventAdapter implements ListenerSet.Event, Consumer {
    /**
     * Chooses the branch in invoke; the position-info constructor always sets 0, while the
     * load-event constructor stores whatever the caller passes.
     */
    public final int kind;
    public final int code;
    public final Object second;
    public final Object first;
    /**
     * Typed as Object because it holds an EventTime or an EventDispatcher depending on how the
     * instance was built.
     */
    public final Object source;

    public AnalyticsEventAdapter(AnalyticsListener.EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        this.kind = 0;
        this.source = eventTime;
        this.code = i;
        this.first = positionInfo;
        this.second = positionInfo2;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object listener) {
        // The cast to EventDispatcher means only instances built with the second constructor and
        // an EventDispatcher source can be used as a Consumer.
        MediaSourceEventListener.EventDispatcher.c((MediaSourceEventListener.EventDispatcher) this.source, (LoadEventInfo) this.first, (MediaLoadData) this.second, this.code, (MediaSourceEventListener) listener);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 0:
                // Argument order differs between the two targets: code goes second here but fourth
                // in the load-event call below.
                DefaultAnalyticsCollector.O((AnalyticsListener.EventTime) this.source, this.code, (Player.PositionInfo) this.first, (Player.PositionInfo) this.second, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.q((AnalyticsListener.EventTime) this.source, (LoadEventInfo) this.first, (MediaLoadData) this.second, this.code, (AnalyticsListener) listener);
                return;
        }
    }

    /**
     * Any kind other than 0 is needed for invoke to work, since kind 0 would cast these load-event
     * fields to PositionInfo.
     */
    public AnalyticsEventAdapter(Object source, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i, int kind) {
        this.kind = kind;
        this.source = source;
        this.first = loadEventInfo;
        this.second = mediaLoadData;
        this.code = i;
    }
}
