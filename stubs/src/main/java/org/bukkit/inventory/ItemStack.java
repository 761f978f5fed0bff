// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
  private final Material type;
  private final Map<Enchantment, Integer> enchantments = new HashMap<>();
  private List<String> lore;

  public ItemStack(Material type) { this.type = type; }

  public Material getType() { return type; }

  public Map<Enchantment, Integer> getEnchantments() { return new HashMap<>(enchantments); }

  /**
   * Checks only the level range. Bukkit also throws when the enchantment's canEnchantItem rejects
   * this item.
   */
  public void addEnchantment(Enchantment enchantment, int level)
  {
    if (level < enchantment.getStartLevel() || level > enchantment.getMaxLevel()) {
      throw new IllegalArgumentException("Level " + level + " is out of range");
    }
    enchantments.put(enchantment, level);
  }

  public void removeEnchantment(Enchantment enchantment) { enchantments.remove(enchantment); }

  public ItemMeta getItemMeta()
  {
    ItemMeta meta = new ItemMeta();
    meta.setLore(lore);
    return meta;
  }

  public void setItemMeta(ItemMeta meta) { lore = meta.getLore(); }
}
