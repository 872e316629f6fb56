// Stand-in for the Bukkit API: the sound that the plug-in plays.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_DIDGERIDOO
}
