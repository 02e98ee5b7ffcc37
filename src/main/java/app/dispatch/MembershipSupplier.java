/*
 * A no-argument supplier over a MembershipRepository: kind 0 returns
 * MembershipDomainModuleKt.getCurrentLevelId for the repository, and any other kind returns
 * MembershipPrefetchExtender.prefetch on the same repository.
 */
package app.dispatch;

import com.yy.myuko.application.membership.MembershipPrefetchExtender;
import com.yy.myuko.shared.domain.membership.MembershipRepository;
import com.yy.myuko.shared.domain.membership.di.MembershipDomainModuleKt;

import kotlin.jvm.functions.Function0;

public final class MembershipSupplier implements Function0 {
    /**
     * Only 0 selects the level id; every other value, such as 1 or -5, selects prefetch.
     */
    public final int kind;
    public final MembershipRepository repository;

    public MembershipSupplier(MembershipRepository membershipRepository, int kind) {
        this.kind = kind;
        this.repository = membershipRepository;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MembershipDomainModuleKt.getCurrentLevelId(this.repository);
            default:
                return MembershipPrefetchExtender.prefetch(this.repository);
        }
    }
}
