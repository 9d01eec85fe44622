package com.dorderio.multiplatform.feature.core

import androidx.lifecycle.ViewModel

/**
 * Base of the shared screens' view models; they live in the hosting screen's view model store and
 * release what they hold in onCleared.
 */
abstract class BaseViewModel : ViewModel()
