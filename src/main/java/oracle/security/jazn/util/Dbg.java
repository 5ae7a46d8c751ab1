package oracle.security.jazn.util;

/**
 * Debug switches, read once from the system properties
 * <code>jazn.debug.log</code> and <code>jazn.debug.perf</code>.
 */
public final class Dbg
{
    public static boolean LOG = Boolean.getBoolean("jazn.debug.log");
    public static boolean PERF = Boolean.getBoolean("jazn.debug.perf");

    private Dbg() {}
}
