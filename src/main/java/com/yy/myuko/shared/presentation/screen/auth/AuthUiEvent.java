/*
 * Declares the auth screen's UI events as a ComponentEvent subtype with two payload-free members,
 * ForgetPasswordClicked and NavigatePopBack. Each member is a singleton reached through INSTANCE,
 * with equality by type, a constant hash and its bare name as text.
 */
package com.yy.myuko.shared.presentation.screen.auth;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent;

public interface AuthUiEvent extends ComponentEvent {

    @StabilityInferred(parameters = 1)
    public static final class ForgetPasswordClicked implements AuthUiEvent {
        public static final ForgetPasswordClicked INSTANCE = new ForgetPasswordClicked();

        private ForgetPasswordClicked() {
        }

        public boolean equals(Object other) {
            // A type check rather than identity, so equality holds for any ForgetPasswordClicked.
            return this == other || (other instanceof ForgetPasswordClicked);
        }

        public int hashCode() {
            // The constant hash stays consistent with the type-based equals.
            return -661809506;
        }

        public String toString() {
            return "ForgetPasswordClicked";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class NavigatePopBack implements AuthUiEvent {
        public static final NavigatePopBack INSTANCE = new NavigatePopBack();

        private NavigatePopBack() {
        }

        public boolean equals(Object other) {
            // Any NavigatePopBack is equal to any other.
            return this == other || (other instanceof NavigatePopBack);
        }

        public int hashCode() {
            return 2024412838;
        }

        public String toString() {
            // The text is the bare event name, since there are no fields to show.
            return "NavigatePopBack";
        }
    }
}
