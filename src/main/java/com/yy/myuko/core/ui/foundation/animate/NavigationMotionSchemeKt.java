package com.yy.myuko.core.ui.foundation.animate;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class NavigationMotionSchemeKt {
/**
 * No default scheme exists, so a scheme must be provided above any reader or the lookup throws
 * IllegalStateException.
 */
private static final ProvidableCompositionLocal<NavigationMotionScheme> LocalNavigationMotionScheme = CompositionLocalKt.staticCompositionLocalOf(NavigationMotionSchemeKt::LocalNavigationMotionScheme$lambda$0);

public static final ProvidableCompositionLocal<NavigationMotionScheme> getLocalNavigationMotionScheme() {
    return LocalNavigationMotionScheme;
}

private static final NavigationMotionScheme LocalNavigationMotionScheme$lambda$0() {
    throw new IllegalStateException("No LocalNavigationMotionScheme provided".toString());
}
}
