/*
 * Adapts a SidecarAdapter static method to Function1 by casting each input to
 * SidecarDisplayFeature and passing it to SidecarAdapter.b, returning its result unchanged.
 */
package app.dispatch;

import androidx.window.layout.adapter.sidecar.SidecarAdapter;
import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

public final class SidecarFeatureMapper implements Function1 {
    @Override
    public final Object invoke(Object input) {
        return SidecarAdapter.b((SidecarDisplayFeature) input);
    }
}
