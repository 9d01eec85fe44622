package com.dorderio.app.network

/**
 * When the kept config counts as stale ([staleMs], the same time as [staleMinutes]) and how long a
 * background refresh waits after a failed one ([updateDelayMs]).
 */
class ConfigRepositoryProperties(
    val staleMs: Long,
    val updateDelayMs: Long,
    val staleMinutes: Long
)
