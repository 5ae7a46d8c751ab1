package example.ws;

import oracle.j2ee.ws.server.TieBase;

/**
 * The tie of the Counter port, as the server artifact generator writes it.
 */
public class Counter_Tie extends TieBase {
}
