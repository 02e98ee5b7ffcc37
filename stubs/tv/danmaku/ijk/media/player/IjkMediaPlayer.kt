// Stand-in for ijkplayer (tv.danmaku.ijk), which is not served: only the library loading the app calls.
// Loading goes through System.loadLibrary, so without the native libraries it throws
// UnsatisfiedLinkError and the app's engine selection falls back to Media3.
package tv.danmaku.ijk.media.player

class IjkMediaPlayer {
    /** Loads native libraries by name. */
    fun interface IjkLibLoader {
        fun loadLibrary(libName: String)
    }

    companion object {
        /** Starts the native profiler of [libName]; needs the loaded libraries. */
        @JvmStatic
        fun native_profileBegin(libName: String) {
            check(loaded) { "ijkplayer native libraries not loaded: $libName" }
        }

        @Volatile
        private var loaded = false

        @JvmStatic
        fun loadLibrariesOnce(libLoader: IjkLibLoader?) {
            synchronized(this) {
                if (loaded) return
                val loader = libLoader ?: IjkLibLoader { System.loadLibrary(it) }
                loader.loadLibrary("ijkffmpeg")
                loader.loadLibrary("ijksdl")
                loader.loadLibrary("ijkplayer")
                loaded = true
            }
        }
    }
}
