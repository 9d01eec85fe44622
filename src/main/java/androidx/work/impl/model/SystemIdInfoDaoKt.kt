/*
 * Splits a WorkGenerationalId into workSpecId and generation for the DAO's two-argument calls. The
 * find and delete functions are aliases.
 */
package androidx.work.impl.model

fun SystemIdInfoDao.getSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? =
    getSystemIdInfo(id.workSpecId, id.generation)

fun SystemIdInfoDao.removeSystemIdInfo(id: WorkGenerationalId) =
    removeSystemIdInfo(id.workSpecId, id.generation)

fun SystemIdInfoDao.findSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? =
    getSystemIdInfo(id)

fun SystemIdInfoDao.deleteSystemIdInfo(id: WorkGenerationalId) =
    removeSystemIdInfo(id)
