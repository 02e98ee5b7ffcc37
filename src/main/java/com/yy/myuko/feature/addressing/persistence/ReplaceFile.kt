package com.yy.myuko.feature.addressing.persistence

import kotlinx.io.files.FileSystem
import kotlinx.io.files.Path

/** Puts [source] in place of [target] in one step, so a reader never sees a half-written file. */
internal fun replaceFile(fs: FileSystem, source: Path, target: Path) {
    fs.atomicMove(source, target)
}
