/* Stand-in for the application server's hook interfaces (code run at server life-cycle points). */
package oracle.hooks;

public interface Hook {
    /** A hook that receives one value and returns it (possibly changed). */
    interface Edit1 {
        Object execute(Object param);
    }
}
