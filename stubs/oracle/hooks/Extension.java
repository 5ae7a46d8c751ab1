/* Stand-in for the application server's extension loaded into its hook protocols. */
package oracle.hooks;

public interface Extension {
    Class[] getDependentProtocols();

    void activate(String[] options);
}
