/*
 * Creates one Kermit logger tagged "BubbleSkinCatalogRepository" at class load and shares it as a
 * package-private static field.
 */
package com.yy.myuko.shared.data.bubbleskin;

import co.touchlab.kermit.Logger;

import com.yy.myuko.core.platform.LoggerKt;

public final class BubbleSkinCatalogRepositoryImplKt {
    /**
     * BubbleSkinCatalogRepositoryImpl 模块级 logger。
     */
    static final Logger catalogRepositoryLogger = LoggerKt.logger("BubbleSkinCatalogRepository");
}
