package com.dorderio.app.network.model.ai

import com.google.gson.annotations.SerializedName

/** What the AI writer is asked to write from. */
class AiTextRequest(@SerializedName("prompt") val prompt: String)
