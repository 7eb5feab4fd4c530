package app.text

object StringUtils {
    fun equalsText(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        first.equals(second, ignoreCase)

    fun split(text: String, delimiter: String): List<String> = text.split(delimiter)

    fun combine(prefix: String, value: String?): String = prefix + value.orEmpty()
}
