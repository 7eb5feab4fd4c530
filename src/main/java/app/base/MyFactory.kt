package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds a view model through its one-argument constructor that takes source (a repository or service). */
class MyFactory(private val source: Any) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.constructors.first { it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(source) }
            .newInstance(source) as T
}
