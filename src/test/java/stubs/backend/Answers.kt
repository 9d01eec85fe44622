package stubs.backend

/** The stand-in answers no call while [during] runs: the app's calls made meanwhile wait for their answers until it ends. */
fun <T> BackendServer.answersHeld(during: () -> T): T = synchronized(store) { during() }
