package com.yy.myuko.shared.presentation.screen.skinstore;

import kotlin.jvm.functions.Function1;

/** Single-argument function used by the skin store; {@code id} selects the body. */
public final class SkinStoreMapper implements Function1 {
    public final int id;

    public SkinStoreMapper(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object o) {
        // Id 0 expects a ThemeEntry. Any other id expects a SkinStoreState, and a wrong input
        // throws ClassCastException.
        switch (id) {
            case 0:
                return SkinStoreScreenKt.themeEntryKey((ThemeEntry) o);
            default:
                return SkinStoreViewModel$loadSkinsList$1.reduceState((SkinStoreState) o);
        }
    }
}
