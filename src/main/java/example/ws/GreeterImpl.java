package example.ws;

/**
 * The example web service: a plain Java class of two methods.
 */
public class GreeterImpl implements Greeter {

    public String greet(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("a name is required");
        }
        return "Hello, " + name + "!";
    }

    public int add(int a, int b) {
        return a + b;
    }
}
