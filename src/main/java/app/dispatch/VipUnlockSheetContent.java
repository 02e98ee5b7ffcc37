/*
 * Two-argument function that stores seventeen sheet arguments. When invoked with a Composer and an
 * Integer of changed flags, it passes all of them, in one fixed order, to one of two
 * VipUnlockBottomSheetKt functions. Kind 0 calls invokeVipUnlockBottomSheet and any other kind
 * calls replayVipUnlockBottomSheet, with identical argument lists. All fields are final, so every
 * invoke forwards the same captured values, and changing what the sheet shows means building a new
 * instance.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockExchangeSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable content for the VIP unlock bottom sheet. Stores the captured
 * sheet arguments and forwards them, together with the composer and the
 * changed flags, to a VipUnlockBottomSheetKt function chosen by {@code kind}.
 */
public final class VipUnlockSheetContent implements Function2 {

    public final int kind;
    public final boolean isExpanded;
    public final boolean isDismissible;
    /**
     * Four callbacks share the Function0 type, so only their order in the constructor keeps each
     * one wired to the right sheet parameter.
     */
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function0 onExchange;
    public final Function0 onDismiss;
    public final String title;
    public final String subtitle;
    public final String buttonText;
    public final String secondaryText;
    public final Function2 content;
    public final VipUnlockExchangeSource source;
    public final boolean isVip;
    public final Function1 onResult;
    /**
     * These three ints are forwarded untouched; this class neither reads nor checks them.
     */
    public final int styleFlags;
    public final int colorRes;
    public final int sizeRes;

    /**
     * Parameters arrive in the order the sheet functions take them, with kind appended last.
     * Swapping two arguments of the same type, such as title and subtitle or two Function0
     * callbacks, still compiles but passes the wrong value through.
     */
    public VipUnlockSheetContent(
            boolean isExpanded,
            boolean isDismissible,
            Function0 onConfirm,
            Function0 onCancel,
            Function0 onExchange,
            Function0 onDismiss,
            String title,
            String subtitle,
            String buttonText,
            String secondaryText,
            Function2 content,
            VipUnlockExchangeSource source,
            boolean isVip,
            Function1 onResult,
            int styleFlags,
            int colorRes,
            int sizeRes,
            int kind) {
        this.kind = kind;
        this.isExpanded = isExpanded;
        this.isDismissible = isDismissible;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onExchange = onExchange;
        this.onDismiss = onDismiss;
        this.title = title;
        this.subtitle = subtitle;
        this.buttonText = buttonText;
        this.secondaryText = secondaryText;
        this.content = content;
        this.source = source;
        this.isVip = isVip;
        this.onResult = onResult;
        this.styleFlags = styleFlags;
        this.colorRes = colorRes;
        this.sizeRes = sizeRes;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return VipUnlockBottomSheetKt.invokeVipUnlockBottomSheet(
                        isExpanded,
                        isDismissible,
                        onConfirm,
                        onCancel,
                        onExchange,
                        onDismiss,
                        title,
                        subtitle,
                        buttonText,
                        secondaryText,
                        content,
                        source,
                        isVip,
                        onResult,
                        styleFlags,
                        colorRes,
                        sizeRes,
                        (Composer) composer,
                        (Integer) changed);
            // Reached by every kind other than 0, such as 1 or 7. It forwards exactly the same
            // arguments, so the two branches differ only in which function they call.
            default:
                return VipUnlockBottomSheetKt.replayVipUnlockBottomSheet(
                        isExpanded,
                        isDismissible,
                        onConfirm,
                        onCancel,
                        onExchange,
                        onDismiss,
                        title,
                        subtitle,
                        buttonText,
                        secondaryText,
                        content,
                        source,
                        isVip,
                        onResult,
                        styleFlags,
                        colorRes,
                        sizeRes,
                        (Composer) composer,
                        (Integer) changed);
        }
    }
}
