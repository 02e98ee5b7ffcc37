package com.yy.myuko.core.ui.navigation;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.Stable;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.dispatch.SingleArgThunk;

@Stable
public final class OnDemandContainerTransform {
    /**
     * Snapshot state, so composables that read armed recompose once arm() raises the count.
     */
    private final MutableIntState armCount$delegate = SnapshotIntStateKt.mutableIntStateOf(0);
    private final Object positionKey;
    private final Object seed;
    private final Lazy token$delegate;

    public OnDemandContainerTransform(Object seed, Object positionKey) {
        this.seed = seed;
        this.positionKey = positionKey;
        // Built once on first read from the final seed and positionKey, so the token never changes
        // for this instance.
        this.token$delegate = LazyKt.lazy(new SingleArgThunk(this, 28));
    }

    public static String computeToken(OnDemandContainerTransform onDemandContainerTransform) {
        return token_delegate$lambda$0(onDemandContainerTransform);
    }

    private final void setArmCount(int i) {
        this.armCount$delegate.setIntValue(i);
    }

    private static final String token_delegate$lambda$0(OnDemandContainerTransform transform) {
        return ContainerTransformKt.containerTransformToken(transform.seed, transform.positionKey);
    }

    /**
     * The count only ever increases because no method lowers it, so once armed the transform stays
     * armed.
     */
    public final void arm() {
        setArmCount(getArmCount() + 1);
    }

    public final int getArmCount() {
        return this.armCount$delegate.getIntValue();
    }

    public final boolean getArmed() {
        return getArmCount() > 0;
    }

    public final String getToken() {
        return (String) this.token$delegate.getValue();
    }
}
