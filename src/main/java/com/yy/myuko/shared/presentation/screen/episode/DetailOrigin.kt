package com.yy.myuko.shared.presentation.screen.episode

/** Where the shown video detail came from: the server, local data only, local first, or both merged. */
enum class DetailOrigin {
    Remote,
    LocalOnly,
    LocalFirst,
    Merged,
}
