/*
 * Stateless function that casts its argument to SidecarDisplayFeature and returns
 * SidecarAdapter.a's result for it.
 */
package app.dispatch;

import androidx.window.layout.adapter.sidecar.SidecarAdapter;
import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

public final class SidecarFeatureMapper3 implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return SidecarAdapter.a((SidecarDisplayFeature) p1);
    }
}
