// Stand-in for the Bukkit API: reads YAML with SnakeYAML; a missing file reads as empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
  public static YamlConfiguration loadConfiguration(File file)
  {
    YamlConfiguration config = new YamlConfiguration();
    try (InputStream in = Files.newInputStream(file.toPath()))
    {
      config.values = new Yaml().load(in);
    }
    catch (Exception e) {}
    return config;
  }
}
