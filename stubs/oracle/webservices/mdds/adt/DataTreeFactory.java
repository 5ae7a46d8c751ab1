/* Stand-in for the web-service runtime's factory of data tree nodes. */
package oracle.webservices.mdds.adt;

public class DataTreeFactory {
    public static DataTreeFactory newInstance() { return new DataTreeFactory(); }

    public MessageNode createMessageNode() { return new MessageNode(); }

    public ComplexNode createComplexNode() { return new ComplexNode(); }
}
