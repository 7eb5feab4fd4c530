package myapps

/**
 * Taps and searches on the my-apps view.
 */
interface MyAppsListener {
    fun openWebsite()

    fun refreshApps()

    fun logout()

    fun checkCredentials()

    fun setupListView()

    fun setupGridView()

    fun clearSearch()

    fun onSearchTextChanged(text: String)

    fun onAppClick(amsItem: MyAppItem)

    fun onPullRefresh()
}
