/*
 * Adapts a FontFamilyResolverImpl into a Function1 over TypefaceRequest, so the resolver can be
 * handed to code expecting a plain function. Kind 0 calls FontFamilyResolverImpl.d, and any other
 * kind calls FontFamilyResolverImpl.b.
 */
package app.dispatch;

import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;

import kotlin.jvm.functions.Function1;

public final class FontRequestFunction implements Function1 {
    public final int kind;
    public final FontFamilyResolverImpl resolver;

    public FontRequestFunction(FontFamilyResolverImpl fontFamilyResolverImpl, int kind) {
        this.kind = kind;
        this.resolver = fontFamilyResolverImpl;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                // The request is cast here, so an argument that is not a TypefaceRequest throws
                // ClassCastException.
                return FontFamilyResolverImpl.d(this.resolver, (TypefaceRequest) p1);
            default:
                return FontFamilyResolverImpl.b(this.resolver, (TypefaceRequest) p1);
        }
    }
}
