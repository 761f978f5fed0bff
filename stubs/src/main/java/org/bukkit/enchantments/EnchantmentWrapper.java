// Stand-in for the Bukkit API.
package org.bukkit.enchantments;

public abstract class EnchantmentWrapper extends Enchantment
{
  public EnchantmentWrapper(int id) { super(id); }
}
