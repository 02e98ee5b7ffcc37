/*
 * Serves a SentryTracer as both a scope callback and a span-finished callback. Run forwards the
 * tracer and scope to SentryTracer.c for kind 0 or to d otherwise, while execute ignores kind and
 * always forwards the finished span to SentryTracer.e.
 */
package app.dispatch;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryTracer;
import io.sentry.Span;
import io.sentry.SpanFinishedCallback;

public final class SentryTracerCallback
    implements ScopeCallback, SpanFinishedCallback {
  public final int kind;

  public final SentryTracer tracer;

  public SentryTracerCallback(final SentryTracer tracer, final int kind) {
    this.kind = kind;
    this.tracer = tracer;
  }

  @Override
  public void run(final IScope iScope) {
    int i = this.kind;
    switch (i) {
      case 0:
        SentryTracer.c(this.tracer, iScope);
        break;
      default:
        SentryTracer.d(this.tracer, iScope);
        break;
    }
  }

  @Override
  public void execute(final Span span) {
    SentryTracer.e(this.tracer, span);
  }
}
