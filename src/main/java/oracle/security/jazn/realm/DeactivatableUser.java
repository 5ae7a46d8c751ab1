package oracle.security.jazn.realm;

/**
 * A user account that can be switched off.
 */
public interface DeactivatableUser
{
    boolean isDeactivated();

    void setDeactivated(boolean deactivated);
}
