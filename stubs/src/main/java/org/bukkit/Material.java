// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material
{
  AIR, STICK, DIAMOND_SWORD, SIGN, WALL_SIGN, SIGN_POST
}
