package app.multisite

import androidx.lifecycle.ViewModel
import app.repository.AppRepository

/** The site-choice screen's view model; the screen makes no CMS call of its own. */
class MultiSiteViewModel(val repository: AppRepository) : ViewModel()
