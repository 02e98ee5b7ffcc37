/*
 * Supplies the default channel badge palette to Compose through a static composition local, so
 * composables can read it from the composition, and an ancestor can provide a different palette
 * for its subtree.
 */
package com.yy.myuko.shared.presentation.screen.calendar.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.ColorKt;

import app.dispatch.ProviderLambda;

public final class CalendarChannelBadgePaletteKt {
    /**
     * Built once, when the class loads, from four fixed colour values and a trailing null
     * argument, and shared by every caller rather than created anew.
     */
    private static final CalendarChannelBadgePalette DefaultCalendarChannelBadgePalette = new CalendarChannelBadgePalette(ColorKt.Color(4294200905L), ColorKt.Color(4294420273L), ColorKt.Color(4289420760L), ColorKt.Color(4280334499L), null);
    /**
     * A static composition local does not track individual reads; changing the provided value
     * recomposes the whole subtree under the provider.
     */
    private static final ProvidableCompositionLocal<CalendarChannelBadgePalette> LocalCalendarChannelBadgePalette = CompositionLocalKt.staticCompositionLocalOf(new ProviderLambda(2));

    private static final CalendarChannelBadgePalette LocalCalendarChannelBadgePalette$lambda$0() {
        return DefaultCalendarChannelBadgePalette;
    }

    public static CalendarChannelBadgePalette defaultPalette() {
        return LocalCalendarChannelBadgePalette$lambda$0();
    }

    public static final ProvidableCompositionLocal<CalendarChannelBadgePalette> getLocalCalendarChannelBadgePalette() {
        return LocalCalendarChannelBadgePalette;
    }
}
