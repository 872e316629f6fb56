// Stand-in for the Bukkit API: the priority that the plug-in's handlers use.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
