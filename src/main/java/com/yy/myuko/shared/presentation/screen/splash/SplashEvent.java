/*
 * Defines the two splash events carried on the component event channel: a data-free enter click
 * shared as one instance, and a page change carrying an index. Both are value types whose equality
 * and hash follow their data, so repeated events with the same content compare equal.
 */
package com.yy.myuko.shared.presentation.screen.splash;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent;

import app.dispatch.CompositeHelpers;

public interface SplashEvent extends ComponentEvent {

    @StabilityInferred(parameters = 1)
    public static final class EnterClicked implements SplashEvent {
        /**
         * The only instance; the private constructor forces callers to use this shared object.
         */
        public static final EnterClicked INSTANCE = new EnterClicked();

        private EnterClicked() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                // Any EnterClicked is equal to any other, since the type holds no data.
                if (obj instanceof EnterClicked) {
                    return true;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // A fixed constant, consistent with equals treating every EnterClicked as equal.
            return 1747672252;
        }

        @Override
        public String toString() {
            return "EnterClicked";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class PageIndexChanged implements SplashEvent {
        private final int pageIndex;

        public PageIndexChanged(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public final int getPageIndex() {
            return this.pageIndex;
        }

        public String toString() {
            return CompositeHelpers.concatWithInt(this.pageIndex, "PageIndexChanged(pageIndex=", ")");
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof PageIndexChanged) {
                    // Equal only when the index matches; null or any other type gives false.
                    return this.pageIndex == ((PageIndexChanged) obj).pageIndex;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Derived from the index alone, so equal events hash alike.
            return Integer.hashCode(this.pageIndex);
        }
    }
}
