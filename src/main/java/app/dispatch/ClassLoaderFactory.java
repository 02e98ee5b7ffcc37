/*
 * Builds a DelegateLastClassLoader over a dex path. It reorders the caller's parent-first
 * arguments into the constructor's dex-path, library-path, parent order.
 */
package app.dispatch;

import dalvik.system.DelegateLastClassLoader;

public final class ClassLoaderFactory {
    public static DelegateLastClassLoader createClassLoader(ClassLoader parent, String dexPath, String librarySearchPath) {
        return new DelegateLastClassLoader(dexPath, librarySearchPath, parent);
    }

    // Intentionally empty.
    public static void noOp() {}
}
