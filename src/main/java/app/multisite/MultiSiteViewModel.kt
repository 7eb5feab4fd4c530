package app.multisite

import androidx.lifecycle.ViewModel
import app.repository.AppRepository

/** The site list's view model; the list itself comes from the stored settings. */
class MultiSiteViewModel(val repository: AppRepository) : ViewModel()
