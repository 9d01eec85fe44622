/*
 * Adds no members to PluginBase, only another type name for it.
 */
package hooks;

import plugin.PluginBase;

public interface Marker extends PluginBase {}
