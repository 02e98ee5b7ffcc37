/*
 * Converts a domain UserProfile into its persisted form, copying id, name and avatar and adding
 * the caller-supplied sourceTag.
 */
package com.yy.myuko.shared.data.profile;

import com.yy.myuko.shared.data.profile.local.PersistedUserProfile;
import com.yy.myuko.shared.domain.profile.model.UserProfile;

public final class ProfileRepositoryImplKt {
    static final PersistedUserProfile toPersisted(UserProfile profile, String sourceTag) {
        return new PersistedUserProfile(profile.getId(), profile.getName(), profile.getAvatar(), sourceTag);
    }
}
