package com.dorderio.app.fragments.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.AppConfig
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of the media pickers, built by Hilt ([MediaPickerViewModelFactory]) with the picker's saved state,
 * the dispatchers and the app's Gson.
 */
@HiltViewModel
class MediaPickerViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    val appConfig: AppConfig,
    val gson: Gson
) : ViewModel()
