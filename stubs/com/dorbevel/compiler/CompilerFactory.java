/* Stand-in for the application server's compiler factory: the options it compiles with (system property "java.compiler.options"). */
package com.dorbevel.compiler;

public class CompilerFactory {
    private static final CompilerFactory INSTANCE = new CompilerFactory();

    public static CompilerFactory instance() { return INSTANCE; }

    public String getOptions() { return System.getProperty("java.compiler.options", ""); }
}
