package app.di

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the app's injected classes run their work on, provided as "Dispatchers" by
 * [AppModule.provideDispatchers]: [background] is IO limited to a few parallel tasks.
 */
class AppConfig(
    val main: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val background: CoroutineDispatcher,
    val default: CoroutineDispatcher
)
