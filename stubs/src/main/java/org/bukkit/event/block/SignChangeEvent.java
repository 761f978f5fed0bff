// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class SignChangeEvent
{
  private final Player player;
  private final Sign sign;

  public SignChangeEvent(Player player, Sign sign)
  {
    this.player = player;
    this.sign = sign;
  }

  public Player getPlayer() { return player; }

  public String getLine(int index) { return sign.getLine(index); }

  /**
   * Writes the Sign at once, while Bukkit applies the event's lines to the sign after the
   * listeners run.
   */
  public void setLine(int index, String line) { sign.setLine(index, line); }
}
