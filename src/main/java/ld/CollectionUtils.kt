package ld

object CollectionUtils {
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
