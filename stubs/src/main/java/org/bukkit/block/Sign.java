// Stand-in for the Bukkit API.
package org.bukkit.block;

public class Sign
{
  private final String[] lines;

  /**
   * Keeps the lines as passed, so reading a line past the ones given throws. A Bukkit sign always
   * has four lines.
   */
  public Sign(String... lines) { this.lines = lines; }

  public String getLine(int index) { return lines[index]; }

  public void setLine(int index, String line) { lines[index] = line; }
}
