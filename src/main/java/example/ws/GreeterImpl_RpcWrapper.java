package example.ws;

/** Invocation wrapper of example.ws.Greeter, written by JavaWrapperGenerator. */
public class GreeterImpl_RpcWrapper extends oracle.j2ee.ws.InvocationWrapper {

    protected org.apache.soap.util.Bean invokeMethod(String targetObjectURI, String methodName,
            Object[] args, org.apache.soap.rpc.SOAPContext reqCtx, org.apache.soap.rpc.SOAPContext respCtx)
            throws Exception {
        example.ws.Greeter target = (example.ws.Greeter) (new example.ws.GreeterImpl());
        int count = args == null ? 0 : args.length;
        if ("add".equals(methodName) && count == 2) {
            return new org.apache.soap.util.Bean(int.class, Integer.valueOf(target.add(((Integer) args[0]).intValue(), ((Integer) args[1]).intValue())));
        }
        if ("greet".equals(methodName) && count == 1) {
            return new org.apache.soap.util.Bean(java.lang.String.class, target.greet((java.lang.String) args[0]));
        }
        throw new NoSuchMethodException("example.ws.Greeter." + methodName);
    }
}
