/*
 * Wraps a ReadChannelContent in a no-argument function that, on every call, passes it to
 * CompressedContentKt.a when kind is 0, or to OkHttpEngineKt.b for any other kind.
 */
package app.dispatch;

import io.ktor.client.engine.okhttp.OkHttpEngineKt;
import io.ktor.http.content.CompressedContentKt;
import io.ktor.http.content.OutgoingContent;

import kotlin.jvm.functions.Function0;

public final class ContentBodyLambda implements Function0 {

  public final int kind;
    public final OutgoingContent.ReadChannelContent content;

  public ContentBodyLambda(final OutgoingContent.ReadChannelContent content, final int kind) {
    this.kind = kind;
    this.content = content;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
          return CompressedContentKt.a(this.content);
      }
      default: {
          return OkHttpEngineKt.b(this.content);
      }
    }
  }
}
