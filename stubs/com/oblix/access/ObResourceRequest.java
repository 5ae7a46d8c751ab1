/*
 * Stand-in for the access server SDK's resource request: a resource type,
 * name and operation.
 */
package com.oblix.access;

public class ObResourceRequest
{
    private final String _type;
    private final String _name;
    private final String _operation;

    public ObResourceRequest(String type, String name, String operation) throws ObAccessException
    {
        if (type == null || name == null)
            throw new ObAccessException("Resource type and name are required.");
        _type = type;
        _name = name;
        _operation = operation;
    }

    public String getResourceType()
    {
        return _type;
    }

    public String getResource()
    {
        return _name;
    }

    public String getOperation()
    {
        return _operation;
    }
}
