// Stand-in for the Bukkit API: a player in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

	Location getLocation();

	void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);
}
