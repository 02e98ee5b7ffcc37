/*
 * Defers a lookup on one AuthSessionManager until it is invoked. The kind fixed at construction
 * picks which of seven static resolvers receives the manager, and invoke returns that resolver's
 * result as an Object. Keeping the manager and the kind together lets this one class act as
 * several different no-argument providers.
 */
package app.dispatch;

import com.yy.myuko.shared.data.account.AccountScopedCacheRegistryKt;
import com.yy.myuko.shared.data.auth.AuthSessionManager;
import com.yy.myuko.shared.data.cache.RawResponseCacheKt;
import com.yy.myuko.shared.data.calendar.di.CalendarDataModuleKt;
import com.yy.myuko.shared.data.membership.di.MembershipDataModuleKt;
import com.yy.myuko.shared.data.profile.di.ProfileDataModuleKt;

import kotlin.jvm.functions.Function0;

public final class CacheProviderFactory implements Function0 {

    public final AuthSessionManager manager;

    /**
     * Selects the resolver. Values 0 to 5 have their own branches, and any other value, negative
     * or above 5, goes to the default owner-key lookup.
     */
    public final int kind;

    public CacheProviderFactory(AuthSessionManager authSessionManager, int i) {
        this.kind = i;
        this.manager = authSessionManager;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                return AccountScopedCacheRegistryKt.ownerKeyOf(this.manager);
            }
            case 1: {
                return AccountScopedCacheRegistryKt.userIdOf(this.manager);
            }
            case 2: {
                return CalendarDataModuleKt.resolveOwnerKey(this.manager);
            }
            case 3: {
                return MembershipDataModuleKt.resolveMembershipOwnerKey(this.manager);
            }
            case 4: {
                return MembershipDataModuleKt.resolveMembershipUserId(this.manager);
            }
            case 5: {
                return ProfileDataModuleKt.isLoginStateUnknown(this.manager);
            }
            default: {
                return RawResponseCacheKt.currentOwnerKey(this.manager);
            }
        }
    }
}
