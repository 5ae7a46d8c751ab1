/*
 * Static helpers that trace annotation parsing on their own logger,
 * "oracle.j2ee.deployment.annotation", which is separate from the general deployment logger. Their
 * levels step down as the scan narrows: FINE for a module or class, FINER for a found class,
 * FINEST for each inspected class and each member annotation. The one exception is an ignored
 * attribute, which is logged at INFO. Each method checks its level before building its parameter
 * array.
 */
package oracle.j2ee.deployment;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class AnnotationParsingMessages
{
  /**
   * Because this logger has its own name, its level can be set apart from
   * "oracle.j2ee.deployment".
   */
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.deployment.annotation", 
    AnnotationParsingMessageBundle.class.getName());
  
  public static void fineBeginParsingAnnotations(String modName)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE DEP-01001", new Object[] { modName });
    }
  }
  
  public static void finestInspectingClass(String clsName)
  {
    if (isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "J2EE DEP-01002", new Object[] { clsName });
    }
  }
  
  public static void finerFoundAnnotatedClass(String clsName)
  {
    if (isLoggable(Level.FINER)) {
      m_logger.log(Level.FINER, "J2EE DEP-01003", new Object[] { clsName });
    }
  }
  
  /**
   * The two-argument overload uses 01004, which also names the annotation; the one-argument form
   * uses 01005.
   */
  public static void fineParsingAnnotatedClass(String clsName, String annotName)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE DEP-01004", new Object[] { clsName, annotName });
    }
  }
  
  public static void fineParsingAnnotatedClass(String clsName)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE DEP-01005", new Object[] { clsName });
    }
  }
  
  public static void finestParsingClassLevelAnnotation(String annotName)
  {
    if (isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "J2EE DEP-01006", new Object[] { annotName });
    }
  }
  
  public static void finestParsingFieldLevelAnnotation(String annotName, String fieldName)
  {
    if (isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "J2EE DEP-01007", new Object[] { annotName, fieldName });
    }
  }
  
  public static void finestParsingMethodLevelAnnotation(String annotName, String methodName)
  {
    if (isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "J2EE DEP-01008", new Object[] { annotName, methodName });
    }
  }
  
  /**
   * Logged at INFO so it shows under default settings. The values fill {0} attribute, {1}
   * annotation and {2} class, in that order.
   */
  public static void infoIgnoredAnnotationAttribute(String attribName, String annotName, String className)
  {
    if (isLoggable(Level.INFO)) {
      m_logger.log(Level.INFO, "J2EE DEP-01009", new Object[] { attribName, annotName, className });
    }
  }
  
  public static boolean isLoggable(Level l) {
    return m_logger.isLoggable(l);
  }
}
