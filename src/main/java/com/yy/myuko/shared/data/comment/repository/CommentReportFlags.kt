package com.yy.myuko.shared.data.comment.repository

/** The report request's block flag: 1 blocks the author with the report, 0 does not. */
internal fun Boolean.toRequestBlockAuthor(): Int = if (this) 1 else 0
