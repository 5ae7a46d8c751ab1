package oracle.oc4j.security;

/** <b>INTERNAL USE ONLY</b> */
public interface OC4JSecurityStrategy
{
    /** <b>INTERNAL USE ONLY</b> */
    void assertIsSafeContext();

    /** <b>INTERNAL USE ONLY</b> */
    boolean isSafeContext();
}
