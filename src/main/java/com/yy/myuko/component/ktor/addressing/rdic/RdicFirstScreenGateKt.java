package com.yy.myuko.component.ktor.addressing.rdic;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * These are static tables for the first-screen gate. Each getter returns the same shared instance
 * on every call.
 */
public final class RdicFirstScreenGateKt {

    /** 首屏 op 列表 */
    private static final List<String> FIRST_SCREEN_OPS = CollectionsKt.listOf("type.listActive", "banner.list", "home.load");

    /** 首屏始终放行的 op 前缀 */
    private static final Set<String> FIRST_SCREEN_ALWAYS_ALLOWED_PREFIXES = SetsKt.setOf("auth.");

    /** 开屏与广告相关的豁免 op 前缀 */
    private static final Set<String> SPLASH_AD_EXEMPT_PREFIXES = SetsKt.setOf("ad.", "splash.");

    /** 首屏始终放行的完整 op */
    private static final Set<String> FIRST_SCREEN_ALWAYS_ALLOWED_OPS = SetsKt.setOf("garlenex.transportConfig");

    /**
     * The op list is a List and keeps its written order. The three prefix and op tables are sets,
     * where only membership matters.
     */
    public static final List<String> getFIRST_SCREEN_OPS() { return FIRST_SCREEN_OPS; }

    public static final Set<String> getFIRST_SCREEN_ALWAYS_ALLOWED_PREFIXES() { return FIRST_SCREEN_ALWAYS_ALLOWED_PREFIXES; }

    public static final Set<String> getSPLASH_AD_EXEMPT_PREFIXES() { return SPLASH_AD_EXEMPT_PREFIXES; }

    public static final Set<String> getFIRST_SCREEN_ALWAYS_ALLOWED_OPS() { return FIRST_SCREEN_ALWAYS_ALLOWED_OPS; }
}
