// Stand-in for the Bukkit server API (not the real API): top-level keys of a YAML file, read and written
// with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    /**
     * A dotted path stays one top-level key here, where Bukkit nests it in sections.
     */
    protected final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public boolean isSet(String path) {
        return values.containsKey(path);
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean ? (Boolean) values.get(path) : def;
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number ? ((Number) values.get(path)).intValue() : def;
    }

    public double getDouble(String path, double def) {
        return values.get(path) instanceof Number ? ((Number) values.get(path)).doubleValue() : def;
    }

    public String getString(String path, String def) {
        return values.get(path) != null ? values.get(path).toString() : def;
    }

    /** Without a default of its own, a path that is not set reads its added default. */
    public String getString(String path) {
        return getString(path, defaults.containsKey(path) ? String.valueOf(defaults.get(path)) : null);
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List) {
            ((List<?>) values.get(path)).forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    /** The values as YAML, after the header and with the defaults copied in when options say so. */
    public String saveToString() {
        if (options.copyDefaults) {
            defaults.forEach(values::putIfAbsent);
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
        return header + (values.isEmpty() ? "" : new Yaml(dumperOptions).dump(values));
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
