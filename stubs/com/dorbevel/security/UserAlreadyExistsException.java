/*
 * Stand-in for the application server's exception for a user created twice.
 */
package com.dorbevel.security;

public class UserAlreadyExistsException extends Exception
{
    public UserAlreadyExistsException()
    {
    }

    public UserAlreadyExistsException(String msg)
    {
        super(msg);
    }
}
