/*
 * Captures two lists as a one-argument function used in two unrelated places: kind 0 passes them
 * with a HomeState to HomeViewModel.updateHomeState, and any other kind passes them with an
 * HttpCallValidatorConfig to configureCallValidator. Only references are stored, so later changes
 * to either list show up in later calls.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.KtorAutoConfigurationKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeState;
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;

import io.ktor.client.plugins.HttpCallValidatorConfig;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ConfigListInvoker implements Function1 {

    public final List list;
    public final List otherList;
    public final int kind;

    public ConfigListInvoker(List list, List otherList, int kind) {
        this.kind = kind;
        this.list = list;
        this.otherList = otherList;
    }

    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return HomeViewModel.updateHomeState(list,otherList, (HomeState) obj);
            default:
                return KtorAutoConfigurationKt.configureCallValidator(list,otherList,(HttpCallValidatorConfig) obj);

        }
    }
}
