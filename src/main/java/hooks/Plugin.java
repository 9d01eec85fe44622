/*
 * Extends PluginBase and nests PluginEntry, which extends PluginBase.Entry unchanged.
 */
package hooks;

import plugin.PluginBase;

public interface Plugin extends PluginBase {

	public interface PluginEntry extends PluginBase.Entry {}

}
