/*
 * Exposes BlockedAuthorsData.provide() as a Kotlin no-argument function, calling it anew on every
 * invoke.
 */
package com.yy.myuko.shared.data.report.local;

import kotlin.jvm.functions.Function0;

public final class BlockedAuthorsDataProvider implements Function0 {
    @Override
    public final Object invoke() {
        return BlockedAuthorSettingsStore.BlockedAuthorsData.provide();
    }
}
