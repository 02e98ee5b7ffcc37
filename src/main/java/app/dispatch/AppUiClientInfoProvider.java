/*
 * UiClientInfoProvider that holds no state and builds its answer on every call by delegating to
 * AppUiModuleKt.buildUiClientInfo, so whether results are reused depends only on that builder.
 */
package app.dispatch;

import com.yy.myuko.business.skins.data.api.UiClientInfo;
import com.yy.myuko.business.skins.data.api.UiClientInfoProvider;
import com.yy.myuko.shared.presentation.app.di.AppUiModuleKt;

/**
 * 通过 {@link AppUiModuleKt} 提供当前的 {@link UiClientInfo}。
 */
public final class AppUiClientInfoProvider implements UiClientInfoProvider {
    @Override // com.yy.myuko.business.skins.data.api.UiClientInfoProvider
    public final UiClientInfo current() {
        return AppUiModuleKt.buildUiClientInfo();
    }
}
