/*
 * Checks whether the app runs inside a virtual container in two ways, both fed by candidates from
 * HoneypotHostPackageResolverKt. hasVirtualContainerPath succeeds when any candidate path maps to
 * a host package name. resolveVirtualAppProcess loads a VirtualCore class through each candidate
 * class loader and asks it by reflection whether this is a virtual-app process. A failed
 * reflective attempt is logged at debug level through one lazily built logger shared by the file,
 * and the next loader is then tried.
 */
package com.yy.myuko.feature.honeypot.host.internal;

import android.content.Context;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.yy.myuko.core.platform.LoggerKt;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class HoneypotEnvironmentDetectorKt {

  /**
   * Built on first use and then reused, so getHoneypotEnvironmentLogger returns the same logger on
   * every call.
   */
  private static final Lazy honeypotEnvironmentLoggerDelegate =
    LazyKt.lazy(() -> getEnvironmentLogger());

  /**
   * Builds a new logger on every call; code wanting the shared instance goes through
   * getHoneypotEnvironmentLogger.
   */
  public static Logger getEnvironmentLogger() {
    return createEnvironmentLogger();
  }

  static final Logger getHoneypotEnvironmentLogger() {
    return (Logger) honeypotEnvironmentLoggerDelegate.getValue();
  }

  static final boolean hasVirtualContainerPath(final Context context) {
    Iterable paths = HoneypotHostPackageResolverKt.virtualContainerPaths(context);
    // A non-Collection iterable is always walked; an empty Collection skips straight to false.
    if ((!(paths instanceof Collection)) || (!((Collection) paths).isEmpty())) {
      final Iterator iterator = paths.iterator();
      while (iterator.hasNext()) {
        // Returns true at the first path that resolves to a host package name, so later paths are
        // not checked.
        if (HoneypotHostPackageResolverKt.toHostPackageNameFromVirtualPath(
            (String) iterator.next()
          ) !=
          null) {
          return true;
        }
      }
    }
    return false;
  }

  private static final Logger createEnvironmentLogger() {
    return LoggerKt.logger("EnvDetector");
  }

  static final Boolean resolveVirtualAppProcess(final Context context) {
    final Iterable loaders = HoneypotHostPackageResolverKt.virtualCoreClassLoaders(context);
    final Iterator iterator = loaders.iterator();

    while (iterator.hasNext()) {
      final ClassLoader loader = (ClassLoader) iterator.next();
      Object result;
      try {
        // Passing false loads the class without running its static initializer.
        final Class virtualCore = Class.forName("com.lody.virtual.client.core.VirtualCore", false, loader);
        final Method get = virtualCore.getMethod("get", (Class[]) null);
        final Object instance = get.invoke(null, (Object[]) null);
        final Method isVAppProcess = virtualCore.getMethod("isVAppProcess", (Class[]) null);
        final Object answer = isVAppProcess.invoke(instance, (Object[]) null);
        result = answer instanceof Boolean ? (Boolean) answer : null;
      } catch (Throwable t) {
        // The throwable is kept in result, so one variable carries a Boolean answer, null for a
        // non-Boolean answer, or the failure.
        result = t;
      }

      final Throwable exception = result instanceof Throwable ? (Throwable) result : null;
      if (exception != null) {
        Logger logger = HoneypotEnvironmentDetectorKt.getHoneypotEnvironmentLogger();
        String tag = logger.getTag();
        Severity severity = Severity.Debug;
        // Logs only when the configured minimum severity is Debug or lower.
        if (logger.getConfig().getMinSeverity().compareTo(severity) <= 0) {
          logger.processLog(severity, tag, exception, "VirtualCore 进程类型读取失败，尝试其它 ClassLoader 或虚拟路径");
        }
      }

      if (!(result instanceof Throwable)) {
        Boolean isVirtualApp = (Boolean) result;
        // A null or non-Boolean answer moves on to the next loader; the first Boolean found is
        // returned.
        if (isVirtualApp != null) {
          return isVirtualApp;
        }
      }
    }

    // Null means no loader gave an answer, which callers can tell apart from a definite false.
    return null;
  }
}
