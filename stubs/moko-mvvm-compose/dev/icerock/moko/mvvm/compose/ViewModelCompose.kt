// Stand-in for moko-mvvm's mvvm-compose (dev.icerock.moko:mvvm-compose), which the registry does not
// serve: only the members the shared screens call, kept in the hosting screen's view model store.
package dev.icerock.moko.mvvm.compose

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/** Makes the view model with [create] when the store has none under the key yet. */
class ViewModelFactory<T : ViewModel>(private val create: () -> T) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM = create() as VM
}

fun <T : ViewModel> viewModelFactory(create: () -> T): ViewModelFactory<T> = ViewModelFactory(create)

/** The view model stored under [key] in the current store, made by [factory] on first use. */
@Composable
inline fun <reified T : ViewModel> getViewModel(key: Any, factory: ViewModelFactory<T>): T {
    val owner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided" }
    return ViewModelProvider(owner, factory)[key.toString(), T::class.java]
}
