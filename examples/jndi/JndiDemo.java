import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * A small JNDI program over oracle.j2ee.rmi.RMIInitialContextFactory:
 *   java -cp "$CP" examples/jndi/JndiDemo.java provider-url [user [password]]
 * binds demo/answer, lists demo, looks it up, renames it, unbinds it and shows the name is gone.
 */
public class JndiDemo
{
  public static void main(String[] args) throws Exception
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "oracle.j2ee.rmi.RMIInitialContextFactory");
    env.put(Context.PROVIDER_URL, args.length > 0 ? args[0] : "ormi://localhost:23791/default");
    env.put(Context.SECURITY_PRINCIPAL, args.length > 1 ? args[1] : "admin");
    env.put(Context.SECURITY_CREDENTIALS, args.length > 2 ? args[2] : "welcome");
    Context context;
    try
    {
      context = new InitialContext(env);
    }
    catch (NamingException e)
    {
      System.out.println("login refused: " + e);
      return;
    }
    context.bind("demo/answer", Integer.valueOf(42));
    System.out.println("bound demo/answer = 42");
    for (NamingEnumeration e = context.list("demo"); e.hasMore();)
    {
      NameClassPair pair = (NameClassPair) e.next();
      System.out.println("listed demo/" + pair.getName() + " (" + pair.getClassName() + ")");
    }
    System.out.println("looked up demo/answer = " + context.lookup("demo/answer"));
    context.rename("demo/answer", "demo/renamed");
    System.out.println("renamed to demo/renamed = " + context.lookup("demo/renamed"));
    context.unbind("demo/renamed");
    try
    {
      context.lookup("demo/renamed");
    }
    catch (NamingException e)
    {
      System.out.println("unbound: " + e);
    }
  }
}
