// Stand-in for the Bukkit API: the top-level values of a YAML file.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileConfiguration
{
  Map<?, ?> values = new HashMap<>();

  /**
   * Reads only top-level keys, while Bukkit splits a dotted path into nested sections.
   */
  public String getString(String path)
  {
    Object value = values.get(path);
    return value == null ? null : value.toString();
  }

  public List<String> getStringList(String path)
  {
    List<String> list = new ArrayList<>();
    Object value = values.get(path);
    if (value instanceof List) {
      for (Object o : (List<?>)value) {
        list.add(String.valueOf(o));
      }
    }
    return list;
  }
}
