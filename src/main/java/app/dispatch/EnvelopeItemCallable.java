/*
 * Defers building a Sentry envelope item until call() runs, from either an attachment or a
 * profiling trace file, each with a timeout and a serializer. The two public constructors set the
 * mode from their parameter types, so the mode always matches what input and logger hold.
 */
package app.dispatch;

import io.sentry.Attachment;
import io.sentry.ILogger;
import io.sentry.ISerializer;
import io.sentry.ProfilingTraceData;
import io.sentry.SentryEnvelopeItem;

import java.io.File;
import java.util.concurrent.Callable;

/** {@code Callable.call()} building a Sentry envelope item; {@link #mode} selects. */
public final class EnvelopeItemCallable implements Callable {

    /** 0: attachment item, otherwise profiling trace item. */
    public final int mode;
    public final Object input;
    /**
     * Passed unchanged to both builders.
     */
    public final long timeout;
    public final ISerializer serializer;
    /**
     * Holds an ILogger in mode 0 but a ProfilingTraceData in mode 1, which is why it is typed as
     * Object.
     */
    public final Object logger;

    private EnvelopeItemCallable(int mode, Object input, long timeout, ISerializer serializer, Object logger) {
        this.mode = mode;
        this.input = input;
        this.timeout = timeout;
        this.serializer = serializer;
        this.logger = logger;
    }

    /** mode 0: input is an Attachment, logger an ILogger. */
    public EnvelopeItemCallable(Attachment input, long timeout, ISerializer serializer, ILogger logger) {
        this(0, input, timeout, serializer, logger);
    }

    /** mode 1: input is a trace File, logger holds the ProfilingTraceData. */
    public EnvelopeItemCallable(File input, long timeout, ProfilingTraceData logger, ISerializer serializer) {
        // The trace data goes into the logger slot so both modes share one set of fields. Note
        // that this constructor takes the trace data before the serializer, the reverse of the
        // attachment constructor's order.
        this(1, input, timeout, serializer, logger);
    }

    @Override
    public Object call() {
        switch (mode) {
            case 0:
                {
                    Attachment input = (Attachment) this.input;
                    ILogger logger = (ILogger) this.logger;
                    return SentryEnvelopeItem.z(input, timeout, serializer, logger);
                }
            default:
                {
                    File input = (File) this.input;
                    ProfilingTraceData logger = (ProfilingTraceData) this.logger;
                    ISerializer traceSerializer = this.serializer;
                    // The trace builder takes the trace data before the serializer, while the
                    // attachment builder takes the serializer before the logger.
                    return SentryEnvelopeItem.q(input, timeout, logger, traceSerializer);
                }
        }
    }
}
