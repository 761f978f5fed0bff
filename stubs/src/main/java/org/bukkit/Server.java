// Stand-in for the Minecraft server: loads plugin jars, dispatches commands.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
  final ConsoleCommandSender console = new ConsoleCommandSender();
  private final PluginManager pluginManager = new PluginManager();
  private final Map<String, JavaPlugin> commands = new HashMap<>();
  private final File pluginsFolder;

  public Server(File pluginsFolder)
  {
    this.pluginsFolder = pluginsFolder;
    Bukkit.server = this;
  }

  public PluginManager getPluginManager() { return pluginManager; }

  /**
   * Reads only main, name and commands from plugin.yml, and enables the plugin at once. In Bukkit,
   * PluginManager.loadPlugin loads a plugin and enabling it is a separate step.
   */
  public void loadPlugin(File jar) throws Exception
  {
    URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
    Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
    JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)description.get("main")).getDeclaredConstructor().newInstance();
    plugin.init(new File(pluginsFolder, (String)description.get("name")));
    for (Object command : ((Map<?, ?>)description.get("commands")).keySet()) {
      commands.put(command.toString().toLowerCase(), plugin);
    }
    plugin.onEnable();
  }

  public boolean dispatchCommand(CommandSender sender, String line)
  {
    String[] words = line.split(" ");
    JavaPlugin plugin = commands.get(words[0].toLowerCase());
    return plugin != null && plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
  }
}
