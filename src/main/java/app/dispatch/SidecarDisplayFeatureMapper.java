/*
 * Wraps SidecarAdapter.c as a one-argument function: each argument is cast to
 * SidecarDisplayFeature, and whatever c returns is passed back.
 */
package app.dispatch;

import androidx.window.layout.adapter.sidecar.SidecarAdapter;
import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

public final class SidecarDisplayFeatureMapper implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        return SidecarAdapter.c((SidecarDisplayFeature) p1);
    }
}
