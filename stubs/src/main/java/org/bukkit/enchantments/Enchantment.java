// Stand-in for the Bukkit API: the registry is closed, as on a running server.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public abstract class Enchantment
{
  private static final Map<Integer, Enchantment> byId = new HashMap<>();
  /**
   * This flag is never set true here. Bukkit accepts registrations until server startup closes
   * them.
   */
  private static boolean acceptingNew = false;
  private final int id;

  public Enchantment(int id) { this.id = id; }

  public abstract String getName();

  public abstract int getMaxLevel();

  public abstract int getStartLevel();

  public abstract EnchantmentTarget getItemTarget();

  public static void registerEnchantment(Enchantment enchantment)
  {
    if (!acceptingNew) {
      throw new IllegalStateException("Not accepting new enchantments");
    }
    if (byId.containsKey(enchantment.id)) {
      throw new IllegalArgumentException("Id " + enchantment.id + " is taken");
    }
    byId.put(enchantment.id, enchantment);
  }
}
