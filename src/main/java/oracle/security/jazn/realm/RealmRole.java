package oracle.security.jazn.realm;

/**
 * A role of a realm.
 */
public interface RealmRole extends RealmPrincipal
{
}
