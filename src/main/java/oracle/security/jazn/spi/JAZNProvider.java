package oracle.security.jazn.spi;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.RealmManager;

/**
 * A store of realms, policy and login-module configuration (an XML file,
 * a directory). It remembers whether its state changed since it was last
 * written (dirty) and whether the store changed beneath it (out of sync).
 */
public abstract class JAZNProvider
{
    protected JAZNConfig _config;
    private boolean _dirty;
    private boolean _outOfSync;

    protected JAZNProvider(JAZNConfig config)
    {
        _config = config;
    }

    public JAZNConfig getJAZNConfig()
    {
        return _config;
    }

    public abstract RealmManager getRealmManager();

    public abstract JAZNPolicy getPolicy();

    public abstract LoginModuleManager getLoginModuleManager();

    /** Writes the state back to the store. */
    public abstract void persist() throws JAZNException;

    /** Reads the state again from the store. */
    public abstract void refresh() throws JAZNException;

    public boolean isDirty()
    {
        return _dirty;
    }

    public void setDirtyBit()
    {
        _dirty = true;
    }

    protected void clearDirtyBit()
    {
        _dirty = false;
    }

    public boolean isOutOfSync()
    {
        return _outOfSync;
    }

    public void setOutOfSyncBit(boolean outOfSync)
    {
        _outOfSync = outOfSync;
    }
}
