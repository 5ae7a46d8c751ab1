/* Stand-in for the web-service runtime's generator names: where the generator puts the classes it writes for a class. */
package oracle.j2ee.ws.common.processor.generator;

public class Names {
    /** The name of a generated class: the generator writes it in the package the name gives. */
    public static String toGeneratedPackage(String className) {
        return className;
    }
}
