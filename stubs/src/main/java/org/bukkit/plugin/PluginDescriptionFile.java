// Stand-in for the Bukkit server API (not the real API): what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    /** Command name to its usage line, empty when plugin.yml gives none. */
    private final Map<String, String> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream pluginYml) {
        Map<String, Object> yml = new Yaml().load(pluginYml);
        // A missing key reads as "null" here; Bukkit rejects such a plugin.yml.
        name = String.valueOf(yml.get("name"));
        version = String.valueOf(yml.get("version"));
        main = String.valueOf(yml.get("main"));
        Map<?, ?> declared = yml.get("commands") instanceof Map ? (Map<?, ?>) yml.get("commands") : Map.of();
        declared.forEach((command, properties) -> {
            Object usage = properties instanceof Map ? ((Map<?, ?>) properties).get("usage") : null;
            commands.put(String.valueOf(command), usage == null ? "" : usage.toString());
        });
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, String> getCommands() {
        return commands;
    }
}
