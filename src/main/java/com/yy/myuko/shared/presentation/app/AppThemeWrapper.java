/*
 * Adapts stored composable content into a two-argument function that, given a Composer and an
 * Integer, passes both with that content to MyukoAppKt$AppTheme$1.themeContent.
 */
package com.yy.myuko.shared.presentation.app;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class AppThemeWrapper implements Function2 {

    public final Function2 content;

    public AppThemeWrapper(Function2 content) {
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return MyukoAppKt$AppTheme$1.themeContent((Composer) p1, (Integer) p2, this.content);
    }
}
