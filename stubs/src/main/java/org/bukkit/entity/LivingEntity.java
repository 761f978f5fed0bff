// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;

public class LivingEntity
{
  public final List<PotionEffect> effects = new ArrayList<>();

  /**
   * Always appends the effect. Bukkit refuses an effect whose type is already active unless
   * forced.
   */
  public boolean addPotionEffect(PotionEffect effect) { return effects.add(effect); }
}
