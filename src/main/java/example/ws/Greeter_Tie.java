package example.ws;

import oracle.j2ee.ws.server.TieBase;

/**
 * The tie of the Greeter port, as the server artifact generator writes it:
 * the dispatching is TieBase's.
 */
public class Greeter_Tie extends TieBase {
}
