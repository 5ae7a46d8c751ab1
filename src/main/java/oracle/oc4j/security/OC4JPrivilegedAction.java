package oracle.oc4j.security;

import java.io.IOException;
import java.security.PrivilegedExceptionAction;

/**
 * The purpose of this class is to enable a convenient and safe way of encapsulating an action
 * in a codeSourceProtectionDomain.
 */
public abstract class OC4JPrivilegedAction implements PrivilegedExceptionAction {

    /**
     * Meant to be compiled against and executed by the container's Virtual Machine java runtime
     * library.
     *
     * @return Object an Object is returned by the JAAS runtime as the result of this action.
     *                to match the function of the static class JAAS Subject. Most times you will have
     *                nothing to return and might as well return this for convenience to any caller.
     */
    public abstract Object oc4jRun() throws java.lang.Exception ;

    /**
     * Meant to be ignored in this context. Just passes all params on to the JAAS context.
     * @return Object an Object is returned by the JAAS runtime as the result of this action.
     *                to match the function of the static class JAAS Subject. Most times you will have
     *                nothing to return and might as well return this for convenience to any caller.
     * @exception java.lang.Exception
     */
    public final Object run() throws java.lang.Exception {
        return this.oc4jRun();
    }

    /**
     * An intermediate convenience class whose action declares no checked exceptions.
     */
    public static abstract class NoException extends OC4JPrivilegedAction {

        /**
         * Meant to be compiled against and executed by the container's Virtual Machine java runtime
         * library.
         *
         * @return Object an Object is returned by the JAAS runtime as the result of this action.
         */
        public abstract Object oc4jRun() ;
    }

    /**
     * An intermediate convenience class whose action may only throw IOExceptions.
     */
    public static abstract class WithIOException extends OC4JPrivilegedAction {

        /**
         * Meant to be compiled against and executed by the container's Virtual Machine java runtime
         * library.
         *
         * @return Object an Object is returned by the JAAS runtime as the result of this action.
         * @exception IOException
         */
        public abstract Object oc4jRun() throws IOException ;
    }

}
