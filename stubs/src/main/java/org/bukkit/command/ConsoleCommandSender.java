// Stand-in for the Bukkit API: prints to standard output and keeps the messages.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender
{
  public final List<String> messages = new ArrayList<>();

  public void sendMessage(String message)
  {
    messages.add(message);
    System.out.println(message);
  }

  public boolean hasPermission(String permission) { return true; }
}
