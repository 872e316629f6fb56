// Stand-in for the Bukkit API: a plug-in has been enabled.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class PluginEnableEvent extends Event {
}
