/*
 * Stand-in for the application server's message bundle base: a list resource bundle whose
 * rows are message key and MessageFormat pattern.
 */
package oracle.j2ee.util;

import java.util.ListResourceBundle;

public abstract class LogMessageBundle extends ListResourceBundle
{
  /** The marker row that opens a bundle's table. */
  public static final Object[] OJDL_MARKER_CONTENTS = { "OJDL_MARKER", "" };
}
