package com.yy.myuko.shared.presentation.screen.membercenter;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * ShowMessage is the one variant declared in this file.
 */
public interface MemberCenterEffect {
    @StabilityInferred(parameters = 1)
    public static final class ShowMessage implements MemberCenterEffect {

        public final String getMessage() {
            throw null;
        }

    }

}
