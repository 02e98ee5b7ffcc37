/*
 * Holds the arguments of one of two composable calls and replays that call when invoked with a
 * Composer and an int, returning whatever the target returns. The constructor chosen fixes kind:
 * the list-first constructor sets 0 and invoke forwards to
 * ExchangeBottomSheetKt.restartExchangeSheet, while the boolean-first one sets 1 and invoke
 * forwards to MemberIdentityCardKt.restartIdentityCard. Every field is written once in a
 * constructor and only read afterwards, so one instance repeats the same call on each invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeAdReward;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.membercenter.CoinProgress;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberIdentityCardKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 兑换面板与会员身份卡两个 {@code (Composer, Int)} 合成 lambda 的共用实现；按 {@link #kind} 选择调用目标。
 */
public final class MemberLambdaDispatcher implements Function2 {
    /** 0 为兑换面板，其余为会员身份卡。 */
    public final int kind;
    /**
     * These slots are shared by both kinds. Each constructor's parameter order mirrors its
     * target's argument order, so the same field sits at a different position in each call: items
     * goes first for kind 0 but ninth for kind 1.
     */
    public final List items;
    public final String title;
    public final long coins;
    /**
     * Typed Object because it holds an ExchangeAdReward for kind 0 and a CurrentMembership for
     * kind 1. Tier and progress below vary the same way, and invoke casts all three back per kind.
     */
    public final Object subject;
    public final boolean enabled;
    public final Object tier;
    public final Object progress;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;
    public final int changedDefault;

    public MemberLambdaDispatcher(List items, String title, long coins, ExchangeAdReward subject, boolean enabled, MemberColors tier, Function1 progress, Function0 onClick,
            Modifier modifier, int changed, int changedDefault) {
        kind = 0;
        this.items = items;
        this.title = title;
        this.coins = coins;
        this.subject = subject;
        this.enabled = enabled;
        this.tier = tier;
        this.progress = progress;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        switch (kind) {
            case 0:
                {
                    ExchangeAdReward subject = (ExchangeAdReward) this.subject;
                    MemberColors tier = (MemberColors) this.tier;
                    Function1 progress = (Function1) this.progress;
                    Composer composer = (Composer) composerArg;
                    // Unboxing the second argument throws NullPointerException if it is null. The
                    // resulting int is forwarded as the last argument.
                    int intValue = (Integer) forceArg;
                    return ExchangeBottomSheetKt.restartExchangeSheet(items, title, coins, subject, enabled, tier, progress, onClick, modifier, changed, changedDefault, composer, intValue);
                }
            // Reached for kind 1, the only other value the constructors set. The casts assume the
            // field types that the boolean-first constructor stored.
            default:
                {
                    CurrentMembership subject = (CurrentMembership) this.subject;
                    MembershipLevel tier = (MembershipLevel) this.tier;
                    CoinProgress progress = (CoinProgress) this.progress;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    return MemberIdentityCardKt.restartIdentityCard(enabled, subject, tier, title, coins, progress, onClick, modifier, items, changed, changedDefault, composer, intValue);
                }
        }
    }

    public MemberLambdaDispatcher(boolean enabled, CurrentMembership subject, MembershipLevel tier, String title, long coins, CoinProgress progress, Function0 onClick,
            Modifier modifier, List items, int changed, int changedDefault) {
        kind = 1;
        this.enabled = enabled;
        this.subject = subject;
        this.tier = tier;
        this.title = title;
        this.coins = coins;
        this.progress = progress;
        this.onClick = onClick;
        this.modifier = modifier;
        this.items = items;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }
}
