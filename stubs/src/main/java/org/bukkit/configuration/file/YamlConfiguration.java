// Stand-in for the Bukkit API (not the real server API): a configuration read from YAML by
// SnakeYAML; a missing file gives an empty one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() {
        this(new LinkedHashMap<String, Object>());
    }

    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration();
        }
        try (InputStream in = new FileInputStream(file)) {
            return loadConfiguration(in);
        } catch (IOException e) {
            // A read failure throws here, unlike Bukkit, whose loadConfiguration logs the error
            // and returns an empty configuration.
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(InputStream in) {
        Object root = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        return root instanceof Map ? new YamlConfiguration((Map<String, Object>) root) : new YamlConfiguration();
    }
}
