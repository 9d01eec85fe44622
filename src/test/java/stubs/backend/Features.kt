package stubs.backend

/** Tests alone turn on [feature] (such as "ai_enabled") in the workspace [companyId], as its paid plan would; no payment here does. */
fun BackendServer.grantFeature(companyId: Long, feature: String) = synchronized(store) {
    store.companies[companyId]!!.addProperty(feature, true)
}
