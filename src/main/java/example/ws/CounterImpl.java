package example.ws;

/**
 * The example's stateful Java service: one instance per HTTP session (its
 * implementor is "stateful", scope "session"), counting the calls of its
 * session.
 */
public class CounterImpl implements Counter {

    private int count;

    public synchronized int next() {
        return ++count;
    }
}
