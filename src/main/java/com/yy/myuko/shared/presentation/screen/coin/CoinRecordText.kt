package com.yy.myuko.shared.presentation.screen.coin

/**
 * Title of one coin record row: the remark when the server gave one, else the type name.
 */
fun coinRecordDisplayTitle(remark: String, typeName: String): String =
    remark.trim().ifEmpty { typeName.trim() }

private val coinRecordTimePattern = Regex("""^(\d{4})-(\d{1,2})-(\d{1,2})[T ](\d{1,2}):(\d{2})""")

/**
 * Time of one coin record row as "yyyy-MM-dd HH:mm". The server sends "yyyy-MM-dd HH:mm:ss" or the
 * ISO form with a 'T'; seconds, fractions and zone are dropped. Any other text is shown as given.
 */
fun formatCoinRecordTime(createdAt: String): String {
    val text = createdAt.trim()
    val match = coinRecordTimePattern.find(text) ?: return text
    val (year, month, day, hour, minute) = match.destructured
    return "$year-${month.padStart(2, '0')}-${day.padStart(2, '0')} ${hour.padStart(2, '0')}:$minute"
}
