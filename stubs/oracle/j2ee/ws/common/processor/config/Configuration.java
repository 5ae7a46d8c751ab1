/* Stand-in for the web-service runtime's code generator: a run's model input and environment. */
package oracle.j2ee.ws.common.processor.config;

import oracle.j2ee.ws.common.processor.util.ProcessorEnvironment;

public class Configuration {
    private final ProcessorEnvironment environment;
    private ModelInfo modelInfo;

    public Configuration(ProcessorEnvironment environment) { this.environment = environment; }

    public ProcessorEnvironment getEnvironment() { return environment; }

    public ModelInfo getModelInfo() { return modelInfo; }

    public void setModelInfo(ModelInfo m) { modelInfo = m; }
}
