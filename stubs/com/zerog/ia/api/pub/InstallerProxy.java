/* Stand-in for the installer host's proxy: substitutes installer variables ($NAME$) in text from its table. */
package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Map;

public class InstallerProxy {
  private final Map<String, String> variables = new HashMap<String, String>();

  public void setVariable(String name, String value) {
    variables.put(name, value);
  }

  public String substitute(String text) {
    String out = text;
    for (Map.Entry<String, String> e : variables.entrySet())
      out = out.replace("$" + e.getKey() + "$", e.getValue());
    return out;
  }
}
