/*
 * Stand-in for the IDE framework's start-up (the IDE host is not rebuilt). start(name, args)
 * reads the resource META-INF/primetime/<name>.opentools, where each line "Category: class ..."
 * lists the OpenTools of a category, initializes the "Core" category (each class's static
 * initOpenTool(byte major, byte minor)), then runs the command registered under the first
 * argument, else the one registered under null, with the remaining arguments. The OpenTools of
 * any other category are initialized when the started code asks for that category.
 */
package com.borland.primetime;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrimeTime {
  /** The host version handed to each initOpenTool. */
  public static final byte CURRENT_MAJOR_VERSION = 4;
  public static final byte CURRENT_MINOR_VERSION = 8;

  private static final Map categories = new LinkedHashMap();
  private static final List initialized = new ArrayList();
  private static final Map commands = new HashMap();
  private static boolean standalone;

  public static void start(String name, String[] args) {
    standalone = true;
    readOpenTools(name);
    initializeOpenTools("Core");
    String[] rest = args == null ? new String[0] : args;
    Command command = null;
    if (rest.length > 0 && commands.containsKey(rest[0])) {
      command = (Command) commands.get(rest[0]);
      rest = Arrays.copyOfRange(rest, 1, rest.length);
    } else {
      command = (Command) commands.get(null);
    }
    if (command == null) {
      throw new IllegalStateException("no command registered by the OpenTools of " + name);
    }
    command.invokeCommand(rest);
  }

  /** Loads the OpenTools list of a program; start calls it, tests may too. */
  public static void readOpenTools(String name) {
    String resource = "META-INF/primetime/" + name + ".opentools";
    InputStream in = PrimeTime.class.getClassLoader().getResourceAsStream(resource);
    if (in == null) {
      throw new IllegalStateException("missing resource " + resource);
    }
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line;
      while ((line = r.readLine()) != null) {
        line = line.trim();
        int colon = line.indexOf(':');
        if (line.startsWith("#") || colon < 0) {
          continue;
        }
        String category = line.substring(0, colon).trim();
        List classes = (List) categories.get(category);
        if (classes == null) {
          categories.put(category, classes = new ArrayList());
        }
        String[] names = line.substring(colon + 1).trim().split("\\s+");
        for (int i = 0; i < names.length; i++) {
          if (names[i].length() > 0) {
            classes.add(names[i]);
          }
        }
      }
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void initializeOpenTools(String category) {
    initializeOpenTools(category, null);
  }

  /** Calls initOpenTool on each class of the category, once; progress runs after each. */
  public static void initializeOpenTools(String category, Runnable progress) {
    List classes = (List) categories.get(category);
    for (int i = 0; classes != null && i < classes.size(); i++) {
      String className = (String) classes.get(i);
      if (initialized.contains(className)) {
        continue;
      }
      initialized.add(className);
      try {
        Method m = Class.forName(className).getMethod("initOpenTool", new Class[] {byte.class, byte.class});
        m.invoke(null, new Object[] {Byte.valueOf(CURRENT_MAJOR_VERSION), Byte.valueOf(CURRENT_MINOR_VERSION)});
      } catch (InvocationTargetException e) {
        throw new IllegalStateException("OpenTool " + className + " failed", e.getCause());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("OpenTool " + className + " cannot be loaded", e);
      }
      if (progress != null) {
        progress.run();
      }
    }
  }

  public static String[] getInitializedOpenTools() {
    return (String[]) initialized.toArray(new String[0]);
  }

  public static void registerCommand(String name, Command command) {
    commands.put(name, command);
  }

  /** Ends the program when it was started through start(); a no-op inside tests. */
  public static void exit(int code) {
    if (standalone) {
      System.exit(code);
    }
  }
}
