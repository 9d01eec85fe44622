package com.dorderio.app.utilities

/** A message for the logs with the session's secrets (tokens, hashes, passwords) masked. */
fun sanitizeLogMessage(message: String): String =
    message.replace(Regex("(\"?(?:user_token|user_hash|token|password|jwt)\"?\\s*[=:]\\s*\"?)[^\";,&\\s}]+", RegexOption.IGNORE_CASE), "$1***")
