// Stand-in for the Bukkit API: the base class of a plug-in, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml from the data folder again; an absent file gives an empty config. */
	public void reloadConfig() {
		config = new FileConfiguration();
		if (configFile().exists()) {
			config.load(configFile());
		}
	}

	public void saveConfig() {
		getConfig().save(configFile());
	}

	/** Copies the jar's config.yml into the data folder, only when it is absent there. */
	public void saveDefaultConfig() {
		if (!configFile().exists()) {
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				Files.createDirectories(dataFolder.toPath());
				Files.copy(in, configFile().toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private File configFile() {
		return new File(dataFolder, "config.yml");
	}
}
