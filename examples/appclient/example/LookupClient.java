package example;

import javax.naming.InitialContext;

/**
 * An example application client: looks up a name (the first argument, "greeting" when none
 * is given) on the server and prints what it gets, after the prefix the container injects
 * from the client's env-entry.
 */
public class LookupClient
{
  static String prefix;

  public static void main(String[] args) throws Exception
  {
    String name = args.length > 0 ? args[0] : "greeting";
    Object value = new InitialContext().lookup(name);
    System.out.println(prefix + " " + name + ": " + value);
  }
}
