/* Stand-in for the web-service runtime's code generator: one step run over the model (a generator). */
package oracle.j2ee.ws.common.processor;

import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;

public interface ProcessorAction {
    void perform(Model model, Configuration config, Properties options) throws Exception;
}
