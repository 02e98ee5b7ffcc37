/*
 * Declares the ranking pager's events for the dynamic-layout event system. PageSelected carries
 * the index of the page the pager moved to.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent;

public interface RankPagerEvent extends ComponentEvent {
    @StabilityInferred(parameters = 1)
    public static final class PageSelected implements RankPagerEvent {
        /**
         * The only field, so equals and hashCode compare and hash this page alone. For example,
         * two PageSelected(2) events are equal and share one hash.
         */
        private final int page;

        public PageSelected(int page) {
            this.page = page;
        }

        @Override
        public String toString() {

            return CompositeHelpers.concatWithInt(this.page, "PageSelected(page=", ")");
        }

        @Override
        public int hashCode() {

            return Integer.hashCode(this.page);
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) {

                return true;
            }

            if (!(obj instanceof PageSelected)) {

                return false;
            }

            PageSelected pageSelected = (PageSelected) obj;

            // Any other RankPagerEvent type is unequal even with the same number, because of the
            // instanceof check above.
            return this.page == pageSelected.page;
        }
    }
}
