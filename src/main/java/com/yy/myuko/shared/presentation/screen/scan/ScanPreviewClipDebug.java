/*
 * Holds one shared flag for scan preview clipping, computed on the first getEnabled call and
 * reused afterwards.
 */
package com.yy.myuko.shared.presentation.screen.scan;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;


/** 扫码预览裁剪开关，当前始终开启。 */
@StabilityInferred(parameters = 0)
public final class ScanPreviewClipDebug {
  public static final ScanPreviewClipDebug INSTANCE = new ScanPreviewClipDebug();
  public static final int $stable = 8;

  /**
   * Kotlin's default lazy runs enabledInitializer at most once, and later reads return the stored
   * Boolean, so the flag cannot change for the life of the process.
   */
  private static final Lazy enabledLazy = LazyKt.lazy(ScanPreviewClipDebug::enabledInitializer);
  private static final Set<String> OFF_VALUES = SetsKt.setOf("off", "0", "false");

  private ScanPreviewClipDebug() {
  }

  /** 供延迟初始化调用的默认值入口。 */
  public static boolean enabledInitializer() {
    return enabledByDefault();
  }

  public final boolean getEnabled() {
    return ((Boolean) enabledLazy.getValue()).booleanValue();
  }

  /**
   * Returns true unconditionally, so getEnabled yields true.
   */
  private static final boolean enabledByDefault() {
    return true;
  }
}
