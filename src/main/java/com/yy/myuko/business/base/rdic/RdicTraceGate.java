/*
 * Decides whether rdic tracing is on by asking profileProvider for a profile on every getEnabled
 * call and passing it to RdicApiSupportKt.isRdicTraceProfile, so nothing is cached.
 */
package com.yy.myuko.business.base.rdic;

import com.yy.myuko.core.platform.MyukoBuildConfig;
import com.yy.myuko.core.platform.MyukoProfile;

import kotlin.jvm.functions.Function0;

import app.dispatch.StaticProviderInvoker;

public final class RdicTraceGate {

    private static Function0<? extends MyukoProfile> profileProvider;
    public static final RdicTraceGate INSTANCE = new RdicTraceGate();

    static {
        // This is the only assignment of profileProvider in the class, made once when the class
        // initializes.
        profileProvider = new StaticProviderInvoker(4);
    }

    private RdicTraceGate() {
    }

    private static final MyukoProfile loadProfile() {
        return MyukoBuildConfig.Companion.getProfile();
    }

    // Accessor used by the default profile provider.
    public static MyukoProfile currentProfile() {
        return loadProfile();
    }

    public final boolean getEnabled() {
        return RdicApiSupportKt.isRdicTraceProfile(profileProvider.invoke());
    }
}
