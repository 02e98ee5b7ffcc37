/*
 * A stateless Function1 that casts its argument to SidecarDisplayFeature and returns the result of
 * a SidecarAdapter static helper.
 */
package app.dispatch;

import androidx.window.layout.adapter.sidecar.SidecarAdapter;
import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

public final class SidecarFeatureMapper2 implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return SidecarAdapter.d((SidecarDisplayFeature) value);
    }
}
