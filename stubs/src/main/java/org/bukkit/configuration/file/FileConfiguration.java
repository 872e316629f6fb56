// Stand-in for the Bukkit API: a plug-in's settings, kept as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * Bukkit follows dotted paths into sections. This stub looks the path up as one top-level key.
	 */
	public Object get(String path) {
		return values.get(path);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public void load(File file) {
		try {
			Map<String, Object> read = new Yaml().load(Files.readString(file.toPath()));
			values = read == null ? new LinkedHashMap<>() : read;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			Files.createDirectories(file.getParentFile().toPath());
			Files.writeString(file.toPath(), new Yaml(options).dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
