/*
 * Supplies the English descriptions that ProviderEndpointManagement attaches to its MBean
 * metadata, looked up by key when the MBean info is built.
 */
package oracle.j2ee.ws.server.provider.management.mbeans;

import java.util.ListResourceBundle;

public class ProviderEndpointManagementRes extends ListResourceBundle {
    /**
     * Each row pairs a key with its text; the keys must match those read in createModelMBeanInfo.
     */
    static final Object[][] contents ={
    {"provider_endpoint_management_desc",
         "This MBean represents the provider dynamic endpoint management interface."},
    {"operation_addservice",
         "Creates a new managed provider endpoint"},
    {"operation_removeservice",
       "Removes a managed provider endpoint"},
    {"operation_event_provider",
         "Determines if the operation is an event provider"},
    {"operation_statistics_provider",
         "Determines if the operation is a statistics provider"},
    {"operation_state_manageable",
         "Determines if the operation is state manageable"},
    {"operation_object_name",
         "The ObjectName for this ProviderEndpointManagement Mbean"},
      {"operation_string_object_name",
       "The canonical representation of the object name"}
    };

    /**
     * Returns the static array itself, which ListResourceBundle reads to build its key lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
