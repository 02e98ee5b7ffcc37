/*
 * Captures a fixed argument list and completes it with the single argument invoke receives. That
 * argument is either a FlowRedux ConditionBuilder for the pull-refresh setup or the current
 * ExchangeState for a state reduction. The constructor chosen fixes outerId, and the six Object
 * slots hold different types in each case.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.DetailPullRefreshKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.Flow;

// 下拉刷新状态机与兑换状态更新共用的单参回调；构造函数决定 outerId。
public final class ExchangeFlowAdapter implements Function1 {
    public final int outerId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    /**
     * Shared by both branches and passed as the seventh argument in each.
     */
    public final long duration;

    /**
     * Every String argument lands in the slot of the same name, so branch 1 passes the strings
     * back in the order first, fourth, fifth, sixth.
     */
    public ExchangeFlowAdapter(String first, ExchangeViewModel second, List third, String fourth, String fifth, String sixth, long duration) {
        this.outerId = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.duration = duration;
    }

    /**
     * Parameters are stored out of name order; for example, the Function2 given second goes to
     * third. invoke hands the slots back as first, third, fifth, fourth, sixth, second, which
     * restores this constructor's order.
     */
    public ExchangeFlowAdapter(Function1 first, Function2 third, Function3 fifth, Function2 fourth, Flow sixth, Function1 second, long duration) {
        this.outerId = 0;
        this.first = first;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.sixth = sixth;
        this.second = second;
        this.duration = duration;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.outerId) {
            case 0:
                return DetailPullRefreshKt.configurePullRefresh((Function1) this.first, (Function2) this.third, (Function3) this.fifth, (Function2) this.fourth, (Flow) this.sixth, (Function1) this.second, this.duration, (ConditionBuilder) p1);
            default:
                return ExchangeViewModel.reduceExchangeState((String) this.first, (ExchangeViewModel) this.second, (List) this.third, (String) this.fourth, (String) this.fifth, (String) this.sixth, this.duration, (ExchangeState) p1);
        }
    }
}
