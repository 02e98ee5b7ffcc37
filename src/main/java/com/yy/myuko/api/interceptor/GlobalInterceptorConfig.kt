/*
 * Holds a fixed retry limit of three and a reassignable exception-handler list factory.
 */
package com.yy.myuko.api.interceptor

class GlobalInterceptorConfig {
    val maxRetries: Int = 3

    /**
     * 用于生成异常处理器集合的 provider，默认返回空集合。
     */
    var handlerProvider: () -> List<ApiExceptionHandler> = { emptyList() }
}
