/*
 * Immutable record of one heart entry: an id, an x and y position, and a rotation. It has value
 * equality, a matching hash and readable text.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class HeartData {
    private final int id;
    private final float x;
    private final float y;
    private final float rotation;

    public HeartData(int id, float x, float y, float rotation) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.rotation = rotation;
    }

    public final int getId() {
        return this.id;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final float getRotation() {
        return this.rotation;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 31, and int overflow wraps. For id 1 with all
        // floats 0, Float.hashCode(0f) is 0, which gives 1*31*31*31 = 29791.
        return (((((Integer.hashCode(this.id) * 31) + Float.hashCode(this.x)) * 31) + Float.hashCode(this.y)) * 31) + Float.hashCode(this.rotation);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HeartData)) {
            return false;
        }
        HeartData heartData = (HeartData) other;
        // Float.compare is used instead of == so equals stays consistent with hashCode: NaN equals
        // NaN, while 0.0f and -0.0f differ.
        return this.id == heartData.id && Float.compare(this.x, heartData.x) == 0 && Float.compare(this.y, heartData.y) == 0 && Float.compare(this.rotation, heartData.rotation) == 0;
    }

    @Override
    public String toString() {
        return "HeartData(id=" + this.id + ", x=" + this.x + ", y=" + this.y + ", rotation=" + this.rotation + ")";
    }
}
