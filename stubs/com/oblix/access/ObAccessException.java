/*
 * Stand-in for the access server SDK's exception (the access server is a
 * sign-in service that is not rebuilt).
 */
package com.oblix.access;

public class ObAccessException extends Exception
{
    public ObAccessException(String msg)
    {
        super(msg);
    }
}
