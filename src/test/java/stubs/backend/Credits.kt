package stubs.backend

/** Tests alone grant [credits] to the account of [email], as a paid credit pack would; no payment here makes one. */
fun BackendServer.grantCredits(email: String, credits: Int) = synchronized(store) {
    val user = store.userByEmail(email)!!
    user.addProperty("credit", (if (user.has("credit")) user.get("credit").asInt else 0) + credits)
}
