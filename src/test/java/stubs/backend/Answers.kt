package stubs.backend

/** The stand-in answers no call while [during] runs: the app's calls made meanwhile wait for their answers until it ends. */
fun <T> BackendServer.answersHeld(during: () -> T): T = synchronized(store) { during() }

/** Tests alone break the membership of [userId] in the workspace [companyId] (its role goes): the stand-in fails (500) on her lists of workspaces. */
fun BackendServer.breakMembership(companyId: Long, userId: Long) = synchronized(store) { store.membership(companyId, userId).remove("role") }
