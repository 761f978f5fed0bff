/*
 * Enchantment with a configured name and maximum level, starting at level 1, targeting weapons,
 * never conflicting, and accepting any item in canEnchantItem.
 */
package com.norbelix.cenchants;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.inventory.ItemStack;

public class Enchant extends EnchantmentWrapper
{
  private String nome = "";
  private int max = 0;
  
  public Enchant(int id, String name, int max)
  {
    // The numeric ID comes from onEnable's sequential counter.
    super(id);
    this.nome = name;
    this.max = max;
  }
  
  public boolean canEnchantItem(ItemStack item)
  {
    return true;
  }
  
  public boolean conflictsWith(Enchantment other)
  {
    return false;
  }
  
  public EnchantmentTarget getItemTarget()
  {
    return EnchantmentTarget.WEAPON;
  }
  
  public int getMaxLevel()
  {
    return this.max;
  }
  
  public String getName()
  {
    return this.nome;
  }
  
  public int getStartLevel()
  {
    return 1;
  }
}
