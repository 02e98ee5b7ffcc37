/*
 * Holds the connectivity check for the offline guard; the plugin reads it once, at install time.
 */
package com.yy.myuko.component.ktor

class OfflineRequestGuardConfig {
    /**
     * 默认总是在线，业务侧应注入真实的网络状态判断。
     */
    var isOnline: () -> Boolean = { true }
}
