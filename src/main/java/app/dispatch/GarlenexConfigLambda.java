/*
 * Adapts a captured controller and transport pair into a one-argument Kotlin function, so one
 * object can act as either of two configuration blocks. The constructor fixes variant once. invoke
 * then casts its single argument to the config type that variant expects and passes it, with the
 * captured pair, to the matching static configure call.
 */
package app.dispatch;

public final class GarlenexConfigLambda implements kotlin.jvm.functions.Function1 {
  public GarlenexConfigLambda(final com.yy.myuko.shared.data.network.garlenex.GarlenexTransportConfigController controller, final com.yy.myuko.shared.data.network.garlenex.GarlenexHttpTransport transport, final int variant) {
    super();
    this.variant = variant;
    this.controller = controller;
    this.transport = transport;
  }

  // Selects which configuration call invoke forwards to.
  public final int variant;

  public final com.yy.myuko.shared.data.network.garlenex.GarlenexTransportConfigController controller;

  public final com.yy.myuko.shared.data.network.garlenex.GarlenexHttpTransport transport;

  @Override
  public java.lang.Object invoke(java.lang.Object config) {
    // Variant 0 expects an HttpClientConfig. Every other value, not just 1, takes the
    // plugin-config branch, so an argument of the wrong type surfaces as a ClassCastException at
    // the cast.
    switch (this.variant) {
      case 0: {
        return com.yy.myuko.application.ApplicationRunnerKt.configureGarlenexHttpClient(this.controller, this.transport, (io.ktor.client.HttpClientConfig) config);
      }
      default: {
        return com.yy.myuko.application.ApplicationRunnerKt.configureGarlenexTransportPlugin(this.controller, this.transport, (com.yy.myuko.shared.data.network.garlenex.GarlenexTransportPluginConfig) config);
      }
    }
  }
}
