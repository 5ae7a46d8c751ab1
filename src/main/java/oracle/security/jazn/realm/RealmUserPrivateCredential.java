package oracle.security.jazn.realm;

import java.util.Arrays;

/**
 * A realm user's name and password, kept in a Subject's private credentials.
 */
public class RealmUserPrivateCredential
{
    private final String _name;
    private final char[] _password;

    public RealmUserPrivateCredential(String name, char[] password)
    {
        _name = name;
        _password = (password == null) ? null : password.clone();
    }

    public String getName()
    {
        return _name;
    }

    public char[] getPassword()
    {
        return (_password == null) ? null : _password.clone();
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof RealmUserPrivateCredential))
            return false;
        RealmUserPrivateCredential c = (RealmUserPrivateCredential)o;
        return String.valueOf(_name).equals(String.valueOf(c._name)) && Arrays.equals(_password, c._password);
    }

    public int hashCode()
    {
        return String.valueOf(_name).hashCode();
    }
}
