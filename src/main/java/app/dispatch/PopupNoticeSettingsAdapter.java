/*
 * Turns a PopupNoticeSettings instance into a one-argument lookup keyed by a String. Kind 0 calls
 * readVersionEntry and every other kind calls readPresentedDateEntry.
 */
package app.dispatch;

import com.yy.myuko.shared.data.notice.local.PopupNoticeSettings;

import kotlin.jvm.functions.Function1;

public final class PopupNoticeSettingsAdapter implements Function1 {
    public final int kind;
    public final PopupNoticeSettings settings;

    public PopupNoticeSettingsAdapter(final PopupNoticeSettings settings, final int n) {
        this.kind = n;
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0: {
                // The call-time argument must be a String; any other type fails this cast.
                final PopupNoticeSettings p = (PopupNoticeSettings) settings;
                return PopupNoticeSettings.readVersionEntry(p, (String) o);
            }
            default: {
                final PopupNoticeSettings p0 = (PopupNoticeSettings) settings;
                return PopupNoticeSettings.readPresentedDateEntry(p0, (String) o);
            }
        }
    }
}
