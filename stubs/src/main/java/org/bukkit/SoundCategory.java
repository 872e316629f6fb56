// Stand-in for the Bukkit API: the sound category that the plug-in uses.
package org.bukkit;

public enum SoundCategory {
	PLAYERS
}
