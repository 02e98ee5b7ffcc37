package com.yy.myuko.core.system;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import com.yy.myuko.core.platform.Platform;
import com.yy.myuko.core.platform.PlatformKt;

public final class LocalPlatformKt {
/**
 * Static local, so replacing the provided value recomposes the whole providing subtree rather than
 * only its readers.
 */
private static final ProvidableCompositionLocal<Platform> LocalPlatform = CompositionLocalKt.staticCompositionLocalOf(LocalPlatformKt::LocalPlatform$lambda$0);

public static final ProvidableCompositionLocal<Platform> getLocalPlatform() {
    return LocalPlatform;
}

/**
 * Default when no provider exists: falls back to the current platform instead of failing.
 */
private static final Platform LocalPlatform$lambda$0() {
    return PlatformKt.currentPlatform();
}
}
