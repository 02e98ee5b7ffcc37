/*
 * One class implements two unrelated callback interfaces: Media3's
 * DefaultTrackSelector.TrackInfo.Factory and ae.a. The four-argument constructor sets kind 0 and
 * stores selector parameters, a tag, an int array and a Point; create forwards these with the
 * track index, group and support flags to DefaultTrackSelector.d without reading kind. The
 * five-argument constructor takes kind from the caller; onAddExtra sends kind 1 to ae.e and every
 * other kind to b.b, each with the tag, three stored objects and the extra.
 */
package app.dispatch;

import android.graphics.Point;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.czhj.sdk.common.track.AdTracker;
import com.czhj.volley.NetworkResponse;
import com.sigmob.sdk.base.common.ae;

import java.io.Serializable;
import java.util.List;

public final class TrackSelectorFactory implements DefaultTrackSelector.TrackInfo.Factory, ae.a {
    public final int kind;
    public final Object second;
    public final Object third;
    /**
     * Holds a String on both paths, but it is passed second to DefaultTrackSelector.d and first to
     * the onAddExtra targets.
     */
    public final String trackTag;
    public final Object first;

    public TrackSelectorFactory(DefaultTrackSelector.Parameters parameters, String trackTag, int[] values, Point point) {
        this.kind = 0;
        this.first = parameters;
        this.trackTag = trackTag;
        this.second = values;
        this.third = point;
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int index, TrackGroup group, int[] supports) {
        // The casts mean create works only when first, second and third hold Parameters, an int
        // array and a Point, as the four-argument constructor stores them.
        return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.first, this.trackTag, (int[]) this.second, (Point) this.third, index, group, supports);
    }

    @Override // com.sigmob.sdk.base.common.ae.a
    public final void onAddExtra(Object extra) {
        switch (this.kind) {
            case 1:
                // For kind 1, first must be an AdTracker, second a NetworkResponse and third an
                // ae.a.
                ae.e(this.trackTag, (AdTracker) this.first, (NetworkResponse) this.second, (ae.a) this.third, extra);
                return;
            default:
                // Every other kind, 0 included, casts first and second to String and third to
                // NetworkResponse.
                com.sigmob.sdk.base.network.b.b(this.trackTag, (String) this.first, (String) this.second, (NetworkResponse) this.third, extra);
                return;
        }
    }

    /**
     * second and third are typed Object so that one constructor can fill either onAddExtra field
     * layout.
     */
    public TrackSelectorFactory(String trackTag, Serializable serializable, Object second, Object third, int i) {
        this.kind = i;
        this.trackTag = trackTag;
        this.first = serializable;
        this.second = second;
        this.third = third;
    }
}
