package oracle.j2ee.ws.registry.common.uddi.bindings_v2;

import java.util.List;

/** The UDDI v2 validate_values message: the entities, services and tModels a value set service checks. */
public interface ValidateValuesType {
    void setGeneric(String generic);

    String getGeneric();

    List getBusinessEntity();

    List getBusinessService();

    List getTModel();
}
