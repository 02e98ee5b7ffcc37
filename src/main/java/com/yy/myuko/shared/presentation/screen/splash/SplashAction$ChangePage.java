/*
 * Immutable value holding one page index, with equality, hash and text all derived only from that
 * index.
 */
package com.yy.myuko.shared.presentation.screen.splash;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

@StabilityInferred(parameters = 1)
public final class SplashAction$ChangePage {
    private final int pageIndex;

    public SplashAction$ChangePage(int i) {
        this.pageIndex = i;
    }

    @Override // java.lang.Object
    public String toString() {
        return CompositeHelpers.concatWithInt(this.pageIndex, "ChangePage(pageIndex=", ")");
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Equal for the same reference or for another ChangePage with the same index; null fails
        // the instanceof check and yields false.
        if (this != obj) {
            if (obj instanceof SplashAction$ChangePage) {
                return this.pageIndex == ((SplashAction$ChangePage) obj).pageIndex;
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Matches equals: equal indexes always give equal hashes.
        return Integer.hashCode(this.pageIndex);
    }
}
