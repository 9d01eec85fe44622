package com.dorderio.core.util

/** The app's audio files and what is known about them. */
class AudioProvider {
    /** What the media tools read from an audio file: its length in milliseconds. */
    class AudioInfo(val duration: Long)
}
