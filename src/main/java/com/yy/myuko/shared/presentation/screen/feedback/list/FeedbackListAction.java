/*
 * Declares the actions the feedback list screen can receive. Each is a stateless singleton reached
 * through its INSTANCE field; because neither carries data, equality depends only on the type.
 */
package com.yy.myuko.shared.presentation.screen.feedback.list;

import androidx.compose.runtime.internal.StabilityInferred;

public interface FeedbackListAction {

    @StabilityInferred(parameters = 1)
    public static final class LoadMore implements FeedbackListAction {
        public static final LoadMore INSTANCE = new LoadMore();

        private LoadMore() {
        }

        @Override
        public boolean equals(Object obj) {
            // Every LoadMore counts as equal, so hashCode must return one fixed value for all of
            // them to keep the equals/hashCode contract.
            return this == obj || (obj instanceof LoadMore);
        }

        @Override
        public int hashCode() {
            return -764369132;
        }

        @Override
        public String toString() {
            return "LoadMore";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class Retry implements FeedbackListAction {
        public static final Retry INSTANCE = new Retry();

        private Retry() {
        }

        @Override
        public boolean equals(Object obj) {
            // Type-only equality; it pairs with the constant hashCode below.
            return this == obj || (obj instanceof Retry);
        }

        @Override
        public int hashCode() {
            return 556109711;
        }

        @Override
        public String toString() {
            return "Retry";
        }
    }

}
