/*
 * Packages an event time and decoder counters so a ListenerSet can deliver them to each registered
 * AnalyticsListener; ListenerSet calls invoke once per listener and passes that listener as p1.
 * The selector, fixed at construction, picks which of four DefaultAnalyticsCollector static
 * helpers receives the event time, the counters and the listener.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatcher5 implements ListenerSet.Event {

	public final int selector;
	/**
	 * Captured once, so every listener in one dispatch receives the same event time.
	 */
	public final AnalyticsListener.EventTime eventTime;

	// the non-EventTime ListenerSet.Event argument captured at construction
	public final DecoderCounters decoderCounters;

	public AnalyticsEventDispatcher5(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters, int selector) {
		this.selector = selector;
		this.eventTime = eventTime;
		this.decoderCounters = decoderCounters;
	}

	@Override
	public final void invoke(Object p1) {
		// Selectors 0, 1 and 2 call v, Y and k; 3 and every other value call i.
		switch (selector) {
			case 0: {
				DecoderCounters decoderCounters = this.decoderCounters;
				AnalyticsListener audioEnabled = (AnalyticsListener) p1;
				DefaultAnalyticsCollector.v(eventTime, decoderCounters, audioEnabled);
				break;
			}
			case 1: {
				DecoderCounters decoderCounters = this.decoderCounters;
				AnalyticsListener audioDisabled = (AnalyticsListener) p1;
				DefaultAnalyticsCollector.Y(eventTime, decoderCounters, audioDisabled);
				break;
			}
			case 2: {
				DecoderCounters decoderCounters = this.decoderCounters;
				AnalyticsListener videoEnabled = (AnalyticsListener) p1;
				DefaultAnalyticsCollector.k(eventTime, decoderCounters, videoEnabled);
				break;
			}
			default: {
				DecoderCounters decoderCounters = this.decoderCounters;
				AnalyticsListener videoDisabled = (AnalyticsListener) p1;
				DefaultAnalyticsCollector.i(eventTime, decoderCounters, videoDisabled);
				break;
			}
		}
	}
}
