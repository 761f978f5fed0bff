// Stand-in for the Bukkit API: a player, its permissions, item in hand and messages.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity implements CommandSender
{
  public final Set<String> permissions = new HashSet<>();
  public final List<String> messages = new ArrayList<>();
  public ItemStack itemInHand = new ItemStack(Material.AIR);

  public void sendMessage(String message) { messages.add(message); }

  /**
   * Only names in permissions count. Bukkit also grants permissions by their declared defaults and
   * op status.
   */
  public boolean hasPermission(String permission) { return permissions.contains(permission); }

  public ItemStack getItemInHand() { return itemInHand; }

  public boolean performCommand(String command) { return Bukkit.getServer().dispatchCommand(this, command); }
}
