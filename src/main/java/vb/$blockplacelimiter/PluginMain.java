/*
 * Limits block placement to a square centred on the world origin, whose half-width comes from
 * config, and lets a fixed list of item types be placed anywhere. The size and the refusal message
 * are stored in the plugin config under "Size" and "Message". The /blockplacelimiter command edits
 * and saves them or reloads the file, and the place listener reads them on every event. onEnable
 * must run first, because it stores the static instance that every other method uses to reach the
 * config, and it registers this class as its own listener.
 */
package vb.$blockplacelimiter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable and read through getInstance; it stays null until the plugin is enabled.
	 */
	private static PluginMain instance;
	
	@Override
	public void onEnable() {
		instance = this;
		getServer().getPluginManager().registerEvents(this, this);
		// Writes the bundled default config only when none exists yet, so a saved Size and Message
		// survive restarts.
		saveDefaultConfig();
	}
	
	@Override
	public void onDisable() {

	}
	
	@Override
	public boolean onCommand(CommandSender _sender, Command _cmd, String _label, String[] _args) {
		// Chooses the reply: 0 for an out-of-range size, 1 for empty or unknown input, 2 to set
		// the size, 3 to set the message, 4 to reload. Both 0 and 1 print the usage text.
		int _errflag = 0;
		if (_cmd.getName().equalsIgnoreCase("blockplacelimiter")) {
			try {
				// Each createList call copies the argument array into a new list, and subcommand
				// names match ignoring case.
				if (createList(_args).isEmpty()) {
					_errflag = 1;	//Empty
				} else if (String.valueOf(createList(_args).get(0)).equalsIgnoreCase("setsize")) {
					// The range check is inclusive: "setsize 100" gives 2 and "setsize -5" gives
					// 0. A missing or non-numeric value throws inside the try, so the sender gets
					// no reply.
					if (Double.parseDouble(String.valueOf(createList(_args).get(1))) >= 0
							&& Double.parseDouble(String.valueOf(createList(_args).get(1))) <= 2.9999983E07) {
						_errflag = 2;	//Size
					} else {
						_errflag = 0;
					}
				} else if (String.valueOf(createList(_args).get(0)).equalsIgnoreCase("setmessage")) {
					// All words after setmessage are stored. With none, the exception is caught
					// and nothing is sent.
					_errflag = 3;	//Message
				} else if (String.valueOf(createList(_args).get(0)).equalsIgnoreCase("reload")) {
					_errflag = 4;	//Reload
				} else {
					_errflag = 1;	//Unknown subcommand
				}
				if (_errflag == 1) {
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e[BlockPlaceLimiter] &cThe command is wrong!!!"));
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/bpl &breload &7-Reload limiter config file."));
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/bpl &bsetsize &f<size> &7-Set limiter size."));
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/bpl &bsetmessage &f<message> &7-Set limiter message."));
				} else if (_errflag == 2) {
					// Stored as a double, so "setsize 100" saves 100.0, which the reply then reads
					// back from the config.
					getInstance().getConfig().set("Size", Double.parseDouble(String.valueOf(createList(_args).get(1))));
					getInstance().saveConfig();
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e[BlockPlaceLimiter] &aThe size was set to ")
							+ String.valueOf(getInstance().getConfig().get("Size")) + ".");
				} else if (_errflag == 3) {
					// With "setmessage hello world" the args length is 3, so subList(1, 3) joins
					// to "hello world".
					getInstance().getConfig().set("Message", String.join(" ", createList(_args).subList(1, Math.max(2, _args.length))));
					getInstance().saveConfig();
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e[BlockPlaceLimiter] &aThe message was set to '")
							+ String.valueOf(getInstance().getConfig().get("Message")) + "' .");
				} else if (_errflag == 4) {
					// Rereads the file from disk, dropping any in-memory change that was not
					// saved.
					getInstance().reloadConfig();
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e[BlockPlaceLimiter] &aConfig file reload successfully!"));
				} else {
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e[BlockPlaceLimiter] &cThe command is wrong!!!"));
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/bpl &breload &7-Reload limiter config file."));
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/bpl &bsetsize &f<size> &7-Set limiter size."));
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/bpl &bsetmessage &f<message> &7-Set limiter message."));
				}
			} catch (Exception e) {
				// Every failure in parsing or saving ends here: it is logged to the console and no
				// message goes to the sender.
				e.printStackTrace();
			}
			// Returning true keeps Bukkit from also sending the plugin.yml usage text.
			return true;
		}
		return true;
	}
	
	public static void procedure(String procedure, List arguments) throws Exception {

	}
	
	public static Object function(String function, List arguments) throws Exception {
		return null;
	}
	
	/**
	 * Turns any value into a List. A List is returned as the same instance, arrays are copied
	 * element by element through reflection, Collections are copied, Iterators are drained, and
	 * any other value becomes a one-element list. A null argument reaches getClass and throws
	 * NullPointerException.
	 */
	public static List createList(Object list) {
		if (list instanceof List) {
			return (List) list;
		}
		ArrayList _result = new ArrayList<Object>();
		if (list.getClass().isArray()) {
			int _len = Array.getLength(list);
			for (int _i = 0; _i < _len; _i++) {
				_result.add(Array.get(list, _i));
			}
		} else if (list instanceof Collection) {
			_result.addAll((Collection<?>) list);
		} else if (list instanceof Iterator) {
			((Iterator<Object>) list).forEachRemaining((v)->{_result.add(v);});
		} else {
			_result.add(list);
		}
		return _result;
	}
	
	/**
	 * Copies a resource bundled in the jar into the data folder, only when that path does not
	 * exist yet, so edited files are never overwritten.
	 */
	public static void createResourceFile(String resourceFile) {
		Path file = getInstance().getDataFolder().toPath().resolve(resourceFile);
		if (Files.notExists(file))
			try (InputStream is = PluginMain.class.getResourceAsStream("/" + resourceFile)) {
				// Files.copy does not create parent folders, so a nested path such as
				// "lang/en.yml" needs them made first.
				Files.createDirectories(file.getParent());
				Files.copy(is, file);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public static PluginMain getInstance() {
		return instance;
	}
	
	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	public void onBlockPlace(BlockPlaceEvent event) throws Exception {
		// Cancels unless the block is inside the square or the held item is listed. Because &&
		// binds tighter than ||, the test is (|x| <= Size and |z| <= Size) or listed type. With
		// Size 100, a block at x -50, z 120 is outside because 120 - 100 = 20 > 0, so stone is
		// refused there while dirt is allowed. Types are compared by enum name, ignoring case.
		if (!(Double.sum(Math.abs(event.getBlockReplacedState().getLocation().getX()), 
				-((Number) getInstance().getConfig().get("Size")).doubleValue()) <= 0 
				&& Double.sum(Math.abs(event.getBlockReplacedState().getLocation().getZ()), 
						-((Number) getInstance().getConfig().get("Size")).doubleValue()) <= 0 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.DIRT)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.COBBLESTONE)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.ENDER_CHEST)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.TORCH)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.WALL_TORCH)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.WATER_BUCKET)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.COBBLED_DEEPSLATE)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.BLACK_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.BLUE_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.BROWN_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.CYAN_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.GRAY_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.GREEN_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.LIGHT_BLUE_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.LIGHT_GRAY_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.LIME_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.MAGENTA_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.ORANGE_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.PINK_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.PURPLE_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.RED_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.WHITE_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.YELLOW_SHULKER_BOX)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.NETHERRACK)) 
				|| String.valueOf(event.getItemInHand().getType()).equalsIgnoreCase(String.valueOf(Material.END_STONE)))) {
			event.setCancelled(true);
			// Plays the refusal sound at the player's own location, in the players sound category.
			event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.BLOCK_NOTE_BLOCK_DIDGERIDOO, SoundCategory.PLAYERS, 8, 3);
			// The stored message gets a red colour prefix, but its own & codes are not translated.
			event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c")
					+ String.valueOf(getInstance().getConfig().get("Message")));
		} else {
			// ignoreCancelled keeps a cancellation set by an earlier listener.
			event.setCancelled(false);
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPluginEnable(PluginEnableEvent event) throws Exception {
		// Runs each time a plugin enables after this listener is registered, and announces it to
		// every online player.
		Bukkit.broadcastMessage("Plugin Enable !!!");
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onServerLoad(ServerLoadEvent event) throws Exception {

	}

}
