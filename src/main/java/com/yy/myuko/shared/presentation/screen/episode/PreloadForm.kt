package com.yy.myuko.shared.presentation.screen.episode

/** How adjacent episodes are preloaded (see resolvePreloadForm). */
enum class PreloadForm(val logName: String) {
    /** Not the active episode screen: nothing is preloaded. */
    Off("off"),

    /** Only the play address is resolved ahead. */
    AddressOnly("address"),

    /** A full player is built for the adjacent episode. */
    Player("player"),

    /** Above 1080: only the address, since a second UHD player is too heavy. */
    UhdAddressOnly("uhd_address");

    val isPreloadMode: Boolean get() = this != Off
}

/** The preload form of the active episode. */
internal val EpisodeState.Active.preloadForm: PreloadForm get() = getPreloadForm()

/** Debug override of the line preload value (0 or 1); null follows the line. */
object PreloadAllDebug {
    @Volatile
    var override: Int? = null

    fun current(): Int? = override
}
