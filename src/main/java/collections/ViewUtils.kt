package collections

object ViewUtils {
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)
}
