package com.dorderio.app.model

import android.content.Context
import org.json.JSONObject

/**
 * Puts [project] in place of its older copy in every cached project list, adds it first to the
 * list under [key] when given, and tells the open screens ("cmdUpdateProject"; [notify] asks them
 * to reload their lists as well).
 */
fun Context?.cacheProject(project: Project, key: String? = null, notify: Boolean = false) {
    for (list in Cache.projectLists.values) {
        val index = list.indexOf(project)
        if (index >= 0) list[index] = project
    }
    if (key != null) Cache.projectLists.getOrPut(key) { ArrayList() }.let { if (project !in it) it.add(0, project) }
    Event("cmdUpdateProject", project = project, flag = notify).post()
}

fun Context?.cacheProject(project: Project, notify: Boolean) = cacheProject(project, null, notify)

@JvmName("cacheProjectOf")
fun cacheProject(context: Context?, project: Project) = context.cacheProject(project)

fun Context?.updateCachedProject(project: Project) = cacheProject(project)

@JvmName("updateCachedProjectOf")
fun updateCachedProject(context: Context?, project: Project) = context.cacheProject(project)

fun Context?.updateProject(project: Project) = cacheProject(project, notify = true)

fun Context?.refreshProject(project: Project) = cacheProject(project, notify = true)

fun saveToCache(project: Project, key: String, notifyChange: Boolean = false) = null.cacheProject(project, key, notifyChange)

/** Takes [project] out of this list, the one cached under [dataKey]. */
fun MutableList<Project>.removeProject(dataKey: String, project: Project) {
    remove(project)
    Cache.projectLists[dataKey]?.takeIf { it !== this }?.remove(project)
}

/** Takes [project] out of every cached project list and has the open screens reload theirs. */
fun removeFromCache(context: Context?, project: Project) {
    for (list in Cache.projectLists.values) list.remove(project)
    Project.PAGES.remove(project.projectId)
    Event("cmdRefreshProjects").post()
}

/** Keeps the backend's answer [json] for [url], so that it can be read again without a call. */
fun cacheJson(url: String, json: JSONObject) {
    Cache.storage[url] = json.toString()
}

/** Keeps [projects] as the cached project list under [key]. */
fun putProjects(key: String, projects: MutableList<Project>) {
    Cache.projectLists[key] = projects
}
