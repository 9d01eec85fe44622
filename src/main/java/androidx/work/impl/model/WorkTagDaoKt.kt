/*
 * Inserts one WorkTag row per tag, so an empty set inserts nothing.
 */
package androidx.work.impl.model

fun WorkTagDao.insert(id: String, tags: Set<String>) {
    tags.forEach { insert(WorkTag(tag = it, workSpecId = id)) }
}

fun WorkTagDao.insertTags(id: String, tags: Set<String>) = insert(id, tags)
