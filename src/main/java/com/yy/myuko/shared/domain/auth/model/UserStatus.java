/*
 * Immutable pair of account flags, whether an email still has to be bound and whether new messages
 * exist, with equality, hashing and text form built from both flags.
 */
package com.yy.myuko.shared.domain.auth.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class UserStatus {
    private final boolean needBindEmail;
    private final boolean hasNewMessages;

    public UserStatus(boolean needBindEmail, boolean hasNewMessages) {
        this.needBindEmail = needBindEmail;
        this.hasNewMessages = hasNewMessages;
    }

    public final boolean getNeedBindEmail() {
        return needBindEmail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserStatus)) {
            return false;
        }
        UserStatus status = (UserStatus) o;
        // Two statuses are equal only when both flags match.
        if (needBindEmail != status.needBindEmail) {
            return false;
        }
        return hasNewMessages == status.hasNewMessages;
    }

    @Override
    public int hashCode() {
        // Field-by-field hash with multiplier 31: needBindEmail=true and hasNewMessages=false give
        // 1231 * 31 + 1237 = 39398.
        int result = Boolean.hashCode(needBindEmail) * 31;
        return Boolean.hashCode(hasNewMessages) + result;
    }

    @Override
    public String toString() {
        return "UserStatus(needBindEmail=" + needBindEmail + ", hasNewMessages=" + hasNewMessages + ")";
    }
}
