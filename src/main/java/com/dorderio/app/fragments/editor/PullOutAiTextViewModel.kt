package com.dorderio.app.fragments.editor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.ViewModelHelper
import com.dorderio.core.util.logException
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch

/**
 * The state of the AI writer: the text written from the last prompt ([text], kept in the saved state), whether a
 * request runs ([loading]) and the last failure's message ([error]).
 */
class PullOutAiTextViewModel(
    private val handle: SavedStateHandle,
    private val repository: AiRepository,
    private val analytics: Analytics,
    private val helper: ViewModelHelper
) : ViewModel() {

    val text: MutableLiveData<String?> = handle.getLiveData("text")
    val loading = MutableLiveData(false)
    val error = MutableLiveData<String?>()

    /** Asks the AI writer for a text from [prompt]; a blank prompt asks nothing. */
    fun write(prompt: String) {
        if (prompt.isBlank() || loading.value == true) return
        analytics.track("AI write requested")
        loading.value = true
        error.value = null
        viewModelScope.launch {
            try {
                val response = repository.sendAiRequest(prompt)
                if (response.text.isNullOrBlank() || response.connectionIssue)
                    error.value = helper.context.getString(R.string.error)
                else
                    text.value = response.text
            } catch (e: Exception) {
                logException(e)
                error.value = helper.context.getString(R.string.error)
            }
            loading.value = false
        }
    }
}
