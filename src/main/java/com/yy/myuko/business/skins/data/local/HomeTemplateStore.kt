package com.yy.myuko.business.skins.data.local

import com.yy.myuko.core.platform.logger

/** Decides whether a home template JSON can be rendered by this client. */
fun interface HomeTemplateAcceptor {
    fun accept(json: String): Boolean
}

/**
 * Local copy of the home template. It is stale when the server's template version differs from
 * the stored one, or when the client (its fingerprint: version and patch) changed since it was
 * stored. A template the [acceptor] rejects is not taken.
 */
class HomeTemplateStore(
    private val skinsSettings: SkinsSettings,
    private val acceptor: HomeTemplateAcceptor?,
    private val fingerprint: () -> String?,
) {
    private val logger = logger("HomeTemplateStore")
    private val settings get() = skinsSettings.settings

    val storedVersion: Int? get() = settings.getIntOrNull(KEY_VERSION)

    fun restore(): String? = settings.getStringOrNull(KEY_TEMPLATE)?.takeIf { it.isNotBlank() }

    /** A null [remoteVersion] (version probe failed) never makes the copy stale. */
    fun isStale(remoteVersion: Int?): Boolean {
        if (remoteVersion == null) return false
        if (restore() == null || storedVersion != remoteVersion) return true
        return settings.getStringOrNull(KEY_FINGERPRINT) != fingerprint()
    }

    /**
     * Applies a full fetch: [notModified] or a blank or rejected [template] keep what is there
     * ([current], else the stored copy); otherwise the template is stored with its version and
     * the client fingerprint and returned.
     */
    fun apply(
        current: String?,
        template: String,
        templateVersion: Int,
        notModified: Boolean,
        remoteVersion: Int?,
    ): String? {
        val kept = current ?: restore()
        if (notModified || template.isBlank()) return kept
        if (acceptor != null && !acceptor.accept(template)) {
            logger.w { "home_template_store rejected templateVersion=$templateVersion remote=$remoteVersion" }
            return kept
        }
        settings.putString(KEY_TEMPLATE, template)
        settings.putInt(KEY_VERSION, templateVersion)
        fingerprint()?.let { settings.putString(KEY_FINGERPRINT, it) } ?: settings.remove(KEY_FINGERPRINT)
        return template
    }

    private companion object {
        const val KEY_TEMPLATE = "home_template"
        const val KEY_VERSION = "home_template_version"
        const val KEY_FINGERPRINT = "home_template_fingerprint"
    }
}
