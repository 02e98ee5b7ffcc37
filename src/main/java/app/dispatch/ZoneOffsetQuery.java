/*
 * Extracts a ZoneOffset from any temporal object; ZoneOffset.from throws DateTimeException when
 * the accessor carries no offset.
 */
package app.dispatch;

import java.time.ZoneOffset;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class ZoneOffsetQuery implements TemporalQuery {
    @Override // java.time.temporal.TemporalQuery
    public final Object queryFrom(TemporalAccessor temporalAccessor) {
        return ZoneOffset.from(temporalAccessor);
    }
}
