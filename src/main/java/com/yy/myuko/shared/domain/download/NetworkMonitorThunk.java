/*
 * Function0 adapter that routes a no-argument call to one of two static callbacks on
 * AndroidDownloadNetworkMonitor, chosen by index and given the stored monitor.
 */
package com.yy.myuko.shared.domain.download;

import kotlin.jvm.functions.Function0;

/**
 * 按 index 分派到 AndroidDownloadNetworkMonitor 的两个回调之一。
 */
public final class NetworkMonitorThunk implements Function0 {
  public final int index;
  public final AndroidDownloadNetworkMonitor monitor;

  public NetworkMonitorThunk(AndroidDownloadNetworkMonitor androidDownloadNetworkMonitor, int i) {
    this.index = i;
    this.monitor = androidDownloadNetworkMonitor;
  }

  @Override
  public final Object invoke() {
    switch (index) {
      case 0: return AndroidDownloadNetworkMonitor._init_$lambda$0(monitor);
      // Any index other than 0, not just 1 and including negatives, lands here.
      default: return AndroidDownloadNetworkMonitor.onLost$lambda$1(monitor);
    }
  }
}
