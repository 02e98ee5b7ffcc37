/*
 * Captures a network availability flag and a long address, and on invoke passes both to
 * GarlenexNetworkHook.forwardNetworkChange with the address first and the flag second.
 */
package app.dispatch;

public final class NetworkHookLambda implements kotlin.jvm.functions.Function0 {
  public NetworkHookLambda(final boolean available, final long address) {
    super();
    this.available = available;
    this.address = address;
  }

  public final boolean available;

  public final long address;

  @Override
  public java.lang.Object invoke() {
    return com.yy.myuko.component.ktor.addressing.GarlenexNetworkHook.forwardNetworkChange(this.address, this.available);
  }
}
