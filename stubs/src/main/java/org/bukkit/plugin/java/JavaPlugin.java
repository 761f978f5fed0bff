// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin
{
  private File dataFolder;

  public void init(File dataFolder) { this.dataFolder = dataFolder; }

  public File getDataFolder() { return dataFolder; }

  public void saveDefaultConfig()
  {
    dataFolder.mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
    {
      Files.copy(in, new File(dataFolder, "config.yml").toPath()); // refuses when the file is there
    }
    catch (IOException e) {}
  }

  /**
   * Rereads the file on each call without jar defaults. Bukkit caches the configuration and uses
   * the jar's config.yml as defaults.
   */
  public FileConfiguration getConfig() { return YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

  public void onEnable() {}

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
