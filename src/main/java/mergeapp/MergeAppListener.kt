package mergeapp

import mergemodel.MergeAppItem

/**
 * Told which site of the multisite list was tapped.
 */
interface MergeAppListener {
    fun onMergeAppLogin(item: MergeAppItem)
}
