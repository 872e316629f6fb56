// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and runs console lines against it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface that the server software implements. This stub is a class that
 * holds one plugin and runs a console loop.
 */
public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final PrintStream out;
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	/** Loads and enables the plug-in, with its data folder plugins/<name>/ under the working folder. */
	public Server(Path folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, folder.resolve("plugins").resolve((String) description.get("name")).toFile());
		plugin.onEnable();
		pluginManager.callEvent(new PluginEnableEvent());
		pluginManager.callEvent(new ServerLoadEvent());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void broadcastMessage(String message) {
		// Bukkit's broadcastMessage returns the number of recipients. This stub returns nothing
		// and only prints the line.
		out.println(message);
	}

	/** Runs one console line; returns false on stop. */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		String label = words[0].replaceFirst("^/", "");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (label.equalsIgnoreCase("stop")) {
			return false;
		}
		if (label.equalsIgnoreCase("place")) {
			place(args);
			return true;
		}
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			List<String> aliases = (List<String>) command.getValue().getOrDefault("aliases", List.of());
			if (command.getKey().equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase)) {
				// Bukkit shows the command's usage when onCommand returns false. This stub throws
				// the result away.
				plugin.onCommand(out::println, new Command(command.getKey()), label, args);
				return true;
			}
		}
		out.println("Commands: " + String.join(", ", commands.keySet()) + ", place <x> <y> <z> <material>, stop");
		return true;
	}

	/** A player standing at the block places it with that material in hand. */
	private void place(String[] args) {
		try {
			Location at = new Location(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
			ItemStack item = new ItemStack(Material.valueOf(args[3].toUpperCase()));
			Player player = new Player() {
				public void sendMessage(String message) {
					out.println(message);
				}

				public Location getLocation() {
					return at;
				}

				public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
					out.println("Sound: " + sound + " " + category + " " + volume + " " + pitch);
				}
			};
			BlockPlaceEvent event = new BlockPlaceEvent(new BlockState(at), item, player);
			pluginManager.callEvent(event);
			out.println(event.isCancelled() ? "The placement was cancelled." : "The block was placed.");
		} catch (RuntimeException e) {
			out.println("Usage: place <x> <y> <z> <material>");
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(Path.of(""), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && server.line(line); line = in.readLine()) {
		}
		server.stop();
	}
}
