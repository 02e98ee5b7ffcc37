/*
 * Packs a skin store state reducer with one bound argument so it can be passed as a one-argument
 * function. Invoke casts the bound argument to the type the chosen reducer expects, then hands it
 * the incoming SkinStoreState.
 */
package com.yy.myuko.shared.presentation.screen.skinstore;

import com.yy.myuko.business.skins.data.models.SkinsConfig;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Skin store state reducer bound to one argument; {@code id} selects the reducer. */
public final class SkinStoreStateFunction implements Function1 {
    public final int id;
    public final Object argument;

    public SkinStoreStateFunction(Object argument, int id) {
        this.id = id;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument's type must match the id, or the cast fails with ClassCastException when
        // invoked. Any id other than 0 or 1 takes the last branch and treats the argument as a
        // List.
        switch (id) {
            case 0:
                return SkinStoreViewModel$1.toListState((SkinsConfig) argument, (SkinStoreState) o);
            case 1:
                return SkinStoreViewModel$8.withSelectedTheme((SkinStoreAction$SelectTheme) argument, (SkinStoreState) o);
            default:
                return SkinStoreViewModel$loadSkinsList$1.withSkinsList((List) argument, (SkinStoreState) o);
        }
    }
}
