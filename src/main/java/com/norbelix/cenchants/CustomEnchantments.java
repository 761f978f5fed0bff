/*
 * Bukkit plugin that reads custom enchantments from config, registers them with the server, and
 * lets players apply them by command or by right-clicking a marked sign. onEnable fills the shared
 * enchants map (enchantment to effect map) and loads messages.yml before registering the listeners
 * that depend on both. Signs are rewritten on creation and, when clicked, run the cenchant command
 * as the player. The hit handler matches the held item's enchantments to the map by name and adds
 * damage or potion effects scaled by the item's level.
 */
package com.norbelix.cenchants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CustomEnchantments extends JavaPlugin implements Listener
{
  /**
   * Maps each loaded enchantment to its effect: a potion type name to base duration, or the key
   * "moredamage" to extra damage per level; other types get an empty map and do nothing on hit.
   */
  private HashMap<Enchantment, HashMap<String, Integer>> enchants = new HashMap<>();
  
  public boolean registerNewEnchantment(Enchantment enchant)
  {
    try
    {
      // Reopen the enchantment registry so new enchantments can be added
      Field f = Enchantment.class.getDeclaredField("acceptingNew");
      f.setAccessible(true);
      f.set(null, true);
      try
      {
        Enchantment.registerEnchantment(enchant);
        
        return true;
      }
      catch (IllegalArgumentException e) {}
      return false;
    }
    catch (Exception e) {}
    return false;
  }
  
  /**
   * Levels 1 to 10 become numerals; any other value is printed as decimal, so 11 gives "11" and 0
   * gives "0".
   */
  private String toRomano(int number)
  {
    switch (number)
    {
    case 1: 
      return "I";
    case 2: 
      return "II";
    case 3: 
      return "III";
    case 4: 
      return "IV";
    case 5: 
      return "V";
    case 6: 
      return "VI";
    case 7: 
      return "VII";
    case 8: 
      return "VIII";
    case 9: 
      return "IX";
    case 10: 
      return "X";
    }
    return number + "";
  }
  
  private File customYml = null;
  private FileConfiguration customConfig = null;
  
  private FileConfiguration getLocale()
  {
    return this.customConfig;
  }
  
  /**
   * Copies a classpath resource in 1 KB chunks; returns true only when the copy loop reaches end
   * of stream, and closes both streams in finally either way.
   */
  public boolean writeEmbeddedResourceToLocalFile(String embeddedResourcePath, File localFile)
  {
    boolean success = false;
    URL resource = getClass().getClassLoader().getResource(embeddedResourcePath);
    byte[] buffer = new byte[1024];
    int length = 0;
    InputStream input = null;
    OutputStream output = null;
    try
    {
      input = resource.openStream();
      
      output = new FileOutputStream(localFile);
      while ((length = input.read(buffer)) >= 0)
      {
        output.write(buffer, 0, length);
      }
      success = true;
    }
    catch (IOException e) {}finally
    {
      if (input != null) {
        try
        {
          input.close();
        }
        catch (IOException e) {}
      }
      if (output != null) {
        try
        {
          output.flush();output.close();
        }
        catch (IOException e) {}
      }
    }
    return success;
  }
  
  public void onEnable()
  {
    ConsoleCommandSender console = Bukkit.getConsoleSender();
    console.sendMessage("§f[§aCE§f] §bAtivando plugin! Por: AutorExemplo");
    saveDefaultConfig();
    // Writes the bundled Portuguese locale only when no messages.yml exists yet, so edits to that
    // file are kept.
    if (!new File(getDataFolder() + "/messages.yml").exists()) {
      writeEmbeddedResourceToLocalFile("locale_pt.yml", new File(getDataFolder() + "/messages.yml"));
    }
    this.customYml = new File(getDataFolder() + "/messages.yml");
    this.customConfig = YamlConfiguration.loadConfiguration(this.customYml);
    // IDs are handed out in order starting at 69, one per config line, including lines that fail
    // to load.
    int id = 69;
    for (String line : getConfig().getStringList("Enchants"))
    {
      try
      {
        // Each token is "key:value" and only the text after the first colon is read, so the key is
        // ignored; for an effect line, tokens are name, type, potion, max level, duration, and
        // "max:3" yields 3.
        String[] data = line.split(" ");
        String nome = data[0].split("\\:")[1];
        String tipo = data[1].split("\\:")[1];
        String potion = "";
        int damage = 0;
        int max = 0;
        int tempo = 0;
        HashMap<String, Integer> pot = new HashMap<>();
        if (tipo.equalsIgnoreCase("effect"))
        {
          potion = data[2].split("\\:")[1];
          max = Integer.parseInt(data[3].split("\\:")[1]);
          tempo = Integer.parseInt(data[4].split("\\:")[1]);
          pot.put(potion, tempo);
        }
        else if (tipo.equalsIgnoreCase("moredamage"))
        {
          damage = Integer.parseInt(data[2].split("\\:")[1]);
          max = Integer.parseInt(data[3].split("\\:")[1]);
          pot.put("moredamage", damage);
        }
        Enchant enchant = new Enchant(id, nome, max);
        registerNewEnchantment(enchant);
        this.enchants.put(enchant, pot);
        console.sendMessage("§f[§aCE§f] §bEnchant " + nome + " carregado(ID " + id + ", TIPO: " + tipo + ")!");
      }
      catch (Exception exc)
      {
        // A line without a colon in its first token throws here, outside the try.
        String nome = line.split(" ")[0].split("\\:")[1];
        console.sendMessage("§f[§aCE§f] §cEnchant " + nome + " nao pode ser carrregado!");
      }
      id++;
    }
    // Counts every processed line, since id grows for failed lines too.
    console.sendMessage("§f[§aCE§f] §b" + (id - 69) + " enchants carregados!");
    // Listeners are registered last, after the map and locale are ready.
    Bukkit.getServer().getPluginManager().registerEvents(this, this);
  }
  
  private boolean temEnchant(String enchant)
  {
    for (Enchantment e : this.enchants.keySet()) {
      // Name match is case-insensitive.
      if (enchant.equalsIgnoreCase(e.getName())) {
        return true;
      }
    }
    return false;
  }
  
  @EventHandler
  public void onSign(SignChangeEvent event)
  {
    // Only signs whose first line is the marker and whose second line names a loaded enchantment
    // are converted.
    if ((event.getLine(0) == null) || (event.getLine(1) == null)) {
      return;
    }
    if (!event.getLine(0).equalsIgnoreCase("[CENCHANT]")) {
      return;
    }
    if (event.getLine(1) == null) {
      return;
    }
    if (event.getLine(1).equalsIgnoreCase("")) {
      return;
    }
    if (!temEnchant(event.getLine(1)))
    {
      event.getPlayer().sendMessage(
        getLocale().getString("NaoExiste").replace("&", "§"));
      return;
    }
    // The green marker written here is what the interact handler looks for.
    event.setLine(0, "§a[CEnchant]");
    String nome = event.getLine(1);
    nome = nome.toLowerCase();
    nome = nome.substring(1);
    String prefix = event.getLine(1).substring(0, 1);
    // Both halves are lowercased, so the whole name ends up lowercase: "SHARP" becomes "sharp".
    nome = prefix.toLowerCase() + nome;
    event.setLine(1, "§a" + nome);
    // The third line is the level: a number is kept and colored, text becomes "1", and an empty or
    // null line becomes a green "1".
    if (event.getLine(2) != null)
    {
      if (!event.getLine(2).equalsIgnoreCase(""))
      {
        if (!ehInt(event.getLine(2))) {
          event.setLine(2, "1");
        } else {
          event.setLine(2, "§a" + event.getLine(2));
        }
      }
      else {
        event.setLine(2, "§a1");
      }
    }
    else {
      event.setLine(2, "§a1");
    }
  }
  
  private boolean ehSign(Material mat)
  {
    if (mat == Material.SIGN) {
      return true;
    }
    if (mat == Material.WALL_SIGN) {
      return true;
    }
    if (mat == Material.SIGN_POST) {
      return true;
    }
    return false;
  }
  
  @EventHandler
  public void onSign(PlayerInteractEvent event)
  {
    if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
      if (ehSign(event.getClickedBlock().getType()))
      {
        Sign s = (Sign)event.getClickedBlock().getState();
        if ((s.getLine(0).equalsIgnoreCase("§a[CEnchant]")) && 
          (s.getLine(1) != null))
        {
          if (s.getLine(1).equalsIgnoreCase("")) {
            return;
          }
          // Color codes are stripped so the command sees plain text; it runs as the player, so
          // command permissions still apply.
          event.getPlayer().performCommand(
            "cenchant " + ChatColor.stripColor(s.getLine(1)) + " " +
            ChatColor.stripColor(s.getLine(2)));
        }
      }
    }
  }
  
  @EventHandler
  public void onHit(EntityDamageByEntityEvent event)
  {
    if ((event.getDamager() instanceof Player))
    {
      Player player = (Player)event.getDamager();
      ItemStack item = player.getItemInHand();
      Map<Enchantment, Integer> es = item.getEnchantments();
      boolean tem = false;
      Map<Enchantment, Integer> encontrados = new HashMap<>();
      // Matches by name, so the item's own enchantment objects are mapped to this plugin's
      // instances, keeping the item's level.
      for (Enchantment enchantment : es.keySet()) {
        for (Enchantment enchant2 : this.enchants.keySet()) {
          if (enchantment.getName().equalsIgnoreCase(enchant2.getName()))
          {
            tem = true;
            encontrados.put(enchant2, es.get(enchantment));
          }
        }
      }
      if (tem)
      {
        for (Enchantment enchant : encontrados.keySet())
        {
          HashMap<String, Integer> pot = this.enchants.get(enchant);
          for (String effect : pot.keySet())
          {
            int level = pot.get(effect);
            if (effect.equalsIgnoreCase("moredamage")) {
              // Extra damage is the configured amount times the item's level: 2 per level at level
              // 3 adds 6.
              event.setDamage(event.getDamage() + 
                level * encontrados.get(enchant));
            } else {
              ((LivingEntity)event.getEntity())
                .addPotionEffect(new PotionEffect(PotionEffectType.getByName(effect), level * encontrados.get(enchant), 1));
            }
          }
        }
        return;
      }
    }
  }
  
  /**
   * Accepts anything Integer.parseInt accepts, including negatives; values outside int range give
   * false.
   */
  public boolean ehInt(String numero)
  {
    try
    {
      Integer.parseInt(numero);
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args)
  {
    if (!cmd.getName().equalsIgnoreCase("cenchant")) {
      return false;
    }
    if (!sender.hasPermission("cenchant.use"))
    {
      // The "&" to "§" swap turns config color codes into chat format codes.
      sender.sendMessage(getLocale().getString("NaoTemPermissao").replace("&", "§"));
      return false;
    }
    if (!(sender instanceof Player))
    {
      sender.sendMessage(getLocale().getString("Console").replace("&", "§"));
      return false;
    }
    // With fewer than two arguments, prints the usage lines and then a comma-separated list of
    // loaded enchantment names.
    if (args.length < 2)
    {
      for (String msg : getLocale().getStringList("SemArgs")) {
        sender.sendMessage(msg.replace("&", "§"));
      }
      String en = "";
      for (Enchantment enchantment : this.enchants.keySet()) {
        if (en.equalsIgnoreCase(""))
        {
          en = enchantment.getName();
        }
        else
        {
          en = en + ", " + enchantment.getName();
        }
      }
      sender.sendMessage(en);
      return false;
    }
    Player player = (Player)sender;
    boolean tem = false;
    Enchantment enchant = null;
    for (Enchantment enchantment : this.enchants.keySet()) {
      // No break, so when names collide the last match in map order wins.
      if (args[0].equalsIgnoreCase(enchantment.getName()))
      {
        tem = true;
        enchant = enchantment;
      }
    }
    if (!tem)
    {
      player.sendMessage(getLocale().getString("NaoExiste").replace("&", "§"));
      return false;
    }
    if (!ehInt(args[1]))
    {
      player.sendMessage(getLocale().getString("NivelInvalido").replace("&", "§"));
      return false;
    }
    // Each enchantment needs its own node, e.g. cenchant.enchant.sharp.
    if (!sender.hasPermission("cenchant.enchant." + enchant.getName().toLowerCase()))
    {
      sender.sendMessage(getLocale().getString("NaoTemPermissao").replace("&", "§"));
      return false;
    }
    int level = Integer.parseInt(args[1]);
    ItemStack item = player.getItemInHand();
    // Enchant always targets weapons, so only weapons pass.
    if (!enchant.getItemTarget().includes(item))
    {
      player.sendMessage(getLocale().getString("NaoAplicavel").replace("&", "§"));
      return false;
    }
    // The same level is refused; a different level removes the old one so it can be re-added.
    if (item.getEnchantments().containsKey(enchant)) {
      if (item.getEnchantments().get(enchant) == level)
      {
        player.sendMessage(getLocale().getString("JaTem").replace("&", "§"));
        return false;
      }
      item.removeEnchantment(enchant);
    }
    try
    {
      // Bukkit's addEnchantment rejects levels outside start to max, so with max 3 a level of 5
      // lands in the catch.
      item.addEnchantment(enchant, level);
      
      List<String> lore = new ArrayList<>();
      // The new lore line goes first, ahead of any existing lore.
      lore.add("§7" + enchant.getName() + " " + toRomano(level));
      
      ItemMeta im = item.getItemMeta();
      if ((im.getLore() != null) && (im.getLore().size() != 0))
      {
        List<String> atual = im.getLore();
        for (String l : atual) {
          lore.add(l);
        }
      }
      im.setLore(lore);
      item.setItemMeta(im);
      
      String msg = getLocale().getString("EnchantAdd").replace("&", "§");
      msg = msg.replace("%enchant%", enchant.getName().toUpperCase());
      msg = msg.replace("%lvl%", level + "");
      player.sendMessage(msg);
      return false;
    }
    catch (Exception ex)
    {
      player.sendMessage("§cNao foi possivel encantar :(");
    }
    return false;
  }
}
