/* Stand-in for the application server's loader of extensions: makes the extension and activates it. */
package oracle.hooks;

public class InterruptProtocol {
    public static void loadDynamicExtension(String className, String[] options) {
        try {
            Class c = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            ((Extension) c.getDeclaredConstructor().newInstance()).activate(options);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load extension " + className, e);
        }
    }
}
