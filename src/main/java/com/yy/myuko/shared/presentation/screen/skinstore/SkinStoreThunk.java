package com.yy.myuko.shared.presentation.screen.skinstore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click callback for the skin store entries; {@code id} selects whether the
 * argument is a quick entry or a theme entry.
 */
public final class SkinStoreThunk implements Function0 {
    public final int id;
    public final Function1 function;
    public final Object argument;

    public SkinStoreThunk(Function1 function, int id, Object argument) {
        this.id = id;
        this.function = function;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The id and the argument's type must agree. Any mismatch surfaces only here, as a
        // ClassCastException, not in the constructor.
        switch (id) {
            case 0:
                {
                    QuickEntry entry = (QuickEntry) this.argument;
                    return SkinStoreScreenKt.onQuickEntryClick(function, entry);
                }
            // Every id other than 0 takes this path, so the argument must then be a ThemeEntry.
            default:
                {
                    ThemeEntry entry = (ThemeEntry) this.argument;
                    return SkinStoreScreenKt.onBannerEntryClick(function, entry);
                }
        }
    }
}
