/*
 * Immutable value holding three byte budgets (base, low and mid), with equality, hashing and a
 * string form based on those three fields.
 */
package com.yy.myuko.core.ui.foundation.widgets;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.MediaUtils;

@StabilityInferred(parameters = 1)
public final class ImageMemoryCacheBudgets {
    private final long baseBytes;
    private final long lowBytes;
    private final long midBytes;

    public ImageMemoryCacheBudgets(long baseBytes, long lowBytes, long midBytes) {
        this.baseBytes = baseBytes;
        this.lowBytes = lowBytes;
        this.midBytes = midBytes;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits to true; otherwise the result is true only when obj is an
        // ImageMemoryCacheBudgets and all three long fields match exactly.
        boolean isEqual = true;
        if (this != obj) {
            if (obj instanceof ImageMemoryCacheBudgets) {
                ImageMemoryCacheBudgets budgets = (ImageMemoryCacheBudgets) obj;
                if (this.baseBytes == budgets.baseBytes && this.lowBytes == budgets.lowBytes && this.midBytes == budgets.midBytes) {
                    isEqual = true;
                } else {
                    isEqual = false;
                }
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    public final long getBaseBytes() {
        return this.baseBytes;
    }

    public final long getLowBytes() {
        return this.lowBytes;
    }

    public final long getMidBytes() {
        return this.midBytes;
    }

    @Override
    public int hashCode() {
        // Folds the fields in base, low, mid order: base's hash times 31 goes with lowBytes into
        // MediaUtils.mixLongHash, then mid's hash is added. Only these three fields feed the hash,
        // so objects that equals treats as equal get equal hashes. Any change to the fields must
        // update equals, hashCode and toString together.
        int hash = Long.hashCode(this.baseBytes) * 31;
        int combined = MediaUtils.mixLongHash(this.lowBytes, hash, 31);
        return Long.hashCode(this.midBytes) + combined;
    }

    @Override
    public String toString() {
        return "ImageMemoryCacheBudgets(baseBytes=" + this.baseBytes + ", lowBytes=" + this.lowBytes
                + ", midBytes=" + this.midBytes + ")";
    }
}
