/*
 * Supplies an AdPagePresenceProbe whose current() always returns the default presence from the
 * probe interface's companion, holding no state of its own.
 */
package app.dispatch;

import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresence;
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe;

public final class AdPagePresenceSource implements AdPagePresenceProbe {
    @Override
    public final AdPagePresence current() {
        return AdPagePresenceProbe.Companion.defaultPresence();
    }
}
