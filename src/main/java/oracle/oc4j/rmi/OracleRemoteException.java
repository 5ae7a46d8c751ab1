/*
 * Remote exception that carries the text of its server-side stack traces across serialization.
 * prepare() captures the traces of this exception and of its nested detail as strings. On the
 * client, receive() tags those strings with the server address and refreshes the local frames.
 * printStackTrace then prints the stored server text followed by the local trace without its
 * message line. Printing and preparing both detach the nested detail temporarily so that
 * RemoteException's own output does not fold it in, and finally blocks restore it.
 */
package oracle.oc4j.rmi;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.rmi.RemoteException;

public class OracleRemoteException extends RemoteException {
    public static final long serialVersionUID = 5676799332747648091L;

    /**
     * Accumulated text of this exception's own trace. Each prepare() appends rather than replaces,
     * so repeated prepare/receive cycles stack segments in order.
     */
    private String serverStackTrace;

    /**
     * Same as serverStackTrace but for the nested detail; it stays null if prepare() never saw a
     * detail.
     */
    private String serverDetailStackTrace;

    public OracleRemoteException() {
    }

    public OracleRemoteException(String s) {
        super(s);
    }

    public OracleRemoteException(String s, Throwable ex) {
        super(s);
        // Stored in RemoteException's detail field, which getOriginal returns and printStackTrace
        // prints as the nested part.
        this.detail = ex;
    }

    // RemoteException folds the nested exception into its own output.
    // To write both traces separately, the nested exception is nulled out
    // before writing, the output is written, and the nested exception is
    // put back afterwards.

    public void printStackTrace(PrintStream out) {
        // Delegates to the PrintWriter overload with autoflush on, so both overloads produce the
        // same layout.
        printStackTrace(new PrintWriter(new OutputStreamWriter(out), true));
    }

    /**
     * Holds detail while the field is nulled out; it is non-null only inside printStackTrace or
     * prepare.
     */
    private Throwable preservedDetail;

    public void printStackTrace(PrintWriter out) {
        preservedDetail = detail;
        detail = null;
        try {
            writeWithDetail(out, serverStackTrace, this);
            if (preservedDetail != null) {
                out.println("\n\tNested exception is:");
                writeWithDetail(out, serverDetailStackTrace, preservedDetail);
            }
        } finally {
            detail = preservedDetail;
            preservedDetail = null;
        }
    }

    /**
     * With no stored server text, the live trace is printed as is. When exception == this, it goes
     * to super.printStackTrace, which avoids re-entering the override and keeps detail excluded.
     * With server text, that text comes first, followed by the local trace minus its first line,
     * so the message is not printed twice.
     */
    public void writeWithDetail(PrintWriter out, String serverStacktrace,
            Throwable exception) {
        if (serverStacktrace == null) {
            if (exception == this) {
                super.printStackTrace(out);
            } else {
                exception.printStackTrace(out);
            }
        } else {
            out.print(serverStacktrace);
            writeStripped(out, exception);
        }
    }

    // Stores the current stack traces as text so they are kept when the
    // exception is serialized.
    public void prepare() {
        preservedDetail = detail;
        detail = null;
        try {
            CharArrayWriter serverStackTrace = new CharArrayWriter();
            // super.printStackTrace avoids re-entering the override; with detail nulled, the
            // captured text holds only this exception's frames.
            super.printStackTrace(new PrintWriter(serverStackTrace, true));

            String newValue = new String(serverStackTrace.toCharArray());
            // Appending keeps earlier segments: a trace that is prepared, received and prepared
            // again holds both captures, with an "at connection to" marker between them.
            if (this.serverStackTrace != null) {
                this.serverStackTrace = new StringBuffer().append(
                        this.serverStackTrace).append(newValue).toString();
            } else {
                this.serverStackTrace = newValue;
            }

            if (preservedDetail != null) {
                serverStackTrace = new CharArrayWriter();
                preservedDetail
                        .printStackTrace(new PrintWriter(serverStackTrace, true));

                newValue = new String(serverStackTrace.toCharArray());
                if (serverDetailStackTrace != null) {
                    serverDetailStackTrace = new StringBuffer().append(
                            serverDetailStackTrace).append(newValue).toString();
                } else {
                    serverDetailStackTrace = newValue;
                }
            }
        } finally {
            detail = preservedDetail;
            preservedDetail = null;
        }
    }

    public void receive(InetAddress serverAddress) {
        // Replaces the deserialized frames with the receiving thread's current ones, so printing
        // shows the server text first and then the client frames.
        fillInStackTrace();

        // Mark the stored server-side traces with the remote address.

        if (serverStackTrace != null) {
            serverStackTrace = new StringBuffer().append(serverStackTrace)
                    .append("at connection to ").append(serverAddress).append(
                            '\n').toString();
        }

        if (serverDetailStackTrace != null) {
            serverDetailStackTrace = new StringBuffer().append(
                    serverDetailStackTrace).append("at connection to ").append(
                    serverAddress).append('\n').toString();
        }

        // The nested exception's local frames are refreshed in the same way.
        if (detail != null) {
            detail.fillInStackTrace();
        }
    }

    /**
     * Prints the exception's current trace without its first line. An IOException from the reader
     * is printed to out instead of being thrown.
     */
    public void writeStripped(PrintWriter out, Throwable exception) {
        try {
            boolean isFirstLine = true;

            CharArrayWriter trace = new CharArrayWriter();
            if (exception == this) {
                super.printStackTrace(new PrintWriter(trace, true));
            } else {
                exception.printStackTrace(new PrintWriter(trace, true));
            }

            BufferedReader lnr = new BufferedReader(new CharArrayReader(
                    trace.toCharArray()));

            String line;
            while ((line = lnr.readLine()) != null) {
                if (isFirstLine) {
                    isFirstLine = false;
                    continue; // First line is the exception message.
                }
                out.println(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace(out);
        }
    }

    /**
     * Returns the nested cause held in detail, or null if none was given.
     */
    public Throwable getOriginal() {
        return detail;
    }
}
