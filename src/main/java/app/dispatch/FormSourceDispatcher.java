/*
 * Supplies a captured kotlinx.io Source to FormDslKt on demand, through e for variant 0 and d
 * otherwise, and returns that function's result.
 */
package app.dispatch;

import io.ktor.client.request.forms.FormDslKt;

import kotlin.jvm.functions.Function0;

import kotlinx.io.Source;

/**
 * 表单部件取源的无参 lambda 分发器，按 variant 转发给 FormDslKt。
 */
public final class FormSourceDispatcher implements Function0 {

    public final int variant;
    public final Source source;

    /**
     * The source is only stored here, so nothing is read from it until invoke runs.
     */
    public FormSourceDispatcher(Source source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return FormDslKt.e(source);
            default:
                return FormDslKt.d(source);
        }
    }
}
