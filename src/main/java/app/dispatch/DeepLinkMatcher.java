package app.dispatch;

import androidx.navigation.NavDeepLink;
import androidx.navigation.internal.NavDestinationImpl;

import kotlin.jvm.functions.Function1;

/**
 * Boolean check of a string against the captured deep link, chosen by {@code selector};
 * any selector past 0 calls {@code NavDestinationImpl.c}.
 */
public final class DeepLinkMatcher implements Function1 {
  /**
   * 0 calls NavDestinationImpl.d; any other value calls c.
   */
  public final int selector;

  public final NavDeepLink deepLink;

  public DeepLinkMatcher(NavDeepLink deepLink, int selector) {
    this.selector = selector;
    this.deepLink = deepLink;
  }

  /**
   * uriPattern is cast to String, and the same captured deepLink is checked on every call.
   */
  @Override
  public final Object invoke(Object uriPattern) {
    switch (selector) {
      // NavDestinationImpl.d(...)
      case 0:
        return NavDestinationImpl.d(deepLink, (String) uriPattern);
      // NavDestinationImpl.c(...)
      default:
        return NavDestinationImpl.c(deepLink, (String) uriPattern);
    }
  }
}
