/*
 * Reformats timestamps for display with java.text, parsing in UTC and formatting in the device's
 * default locale and time zone.
 */
package utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    /** Turns the CMS's ISO-8601 time ("2024-05-01T10:20:30.000Z") into "01 May 2024"; null if unreadable. */
    fun formatDate(isoDate: String?): String? {
        if (isoDate.isNullOrEmpty()) return null
        return try {
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            parser.timeZone = TimeZone.getTimeZone("UTC")
            // The pattern stops at seconds, so a trailing ".000Z" is never read: parse(String)
            // uses only the leading text it matches.
            val date = parser.parse(isoDate) ?: return null
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date)
        } catch (e: Exception) {
            null
        }
    }
}
