// Stand-in for the Bukkit API.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public enum EnchantmentTarget
{
  WEAPON;

  public boolean includes(ItemStack item) { return item.getType().name().endsWith("_SWORD"); }
}
