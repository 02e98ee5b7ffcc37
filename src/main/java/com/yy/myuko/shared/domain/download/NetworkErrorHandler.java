/*
 * Function2 adapter that forwards its two arguments, cast to String and Throwable, to
 * AndroidDownloadNetworkMonitor.onError; arguments of other types fail with ClassCastException.
 */
package com.yy.myuko.shared.domain.download;

import kotlin.jvm.functions.Function2;

/** 将消息与异常转交给 AndroidDownloadNetworkMonitor 处理。 */
public final class NetworkErrorHandler implements Function2 {
  @Override
  public final Object invoke(Object obj, Object obj2) {
    return AndroidDownloadNetworkMonitor.onError((String) obj, (Throwable) obj2);
  }
}
