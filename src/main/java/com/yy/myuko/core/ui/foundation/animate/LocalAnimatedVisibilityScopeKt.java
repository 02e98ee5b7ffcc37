package com.yy.myuko.core.ui.foundation.animate;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class LocalAnimatedVisibilityScopeKt {
/**
 * Has no usable default, so reading it without an enclosing provider throws; every reader must sit
 * inside one.
 */
private static final ProvidableCompositionLocal<AnimatedVisibilityScope> LocalAnimatedVisibilityScope = CompositionLocalKt.staticCompositionLocalOf(LocalAnimatedVisibilityScopeKt::LocalAnimatedVisibilityScope$lambda$0);

public static final ProvidableCompositionLocal<AnimatedVisibilityScope> getLocalAnimatedVisibilityScope() {
    return LocalAnimatedVisibilityScope;
}

private static final AnimatedVisibilityScope LocalAnimatedVisibilityScope$lambda$0() {
    // Fails fast rather than returning a placeholder scope.
    throw new IllegalStateException("AnimatedVisibilityScope is not provided".toString());
}
}
