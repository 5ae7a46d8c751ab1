package oracle.security.jazn.spi.xml;

import java.security.AccessController;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.Env;

/**
 * An object of the XML provider whose changes reach the jazn-data.xml
 * file as the configuration's <code>persistence</code> setting says:
 * ALL writes at once, VM_EXIT (the default) when the JVM exits, NONE never.
 */
public class PersistableObject
{
    protected JAZNConfig _config;

    public PersistableObject(JAZNConfig config)
    {
        _config = (config == null) ? JAZNConfig.getJAZNConfig() : config;
    }

    public JAZNConfig getJAZNConfig()
    {
        return _config;
    }

    /** Marks the provider changed and writes it out if persistence is ALL. */
    public void conditionalPersist() throws JAZNException
    {
        JAZNProvider p = _config.getJAZNProvider();
        p.setDirtyBit();
        String mode = (String)AccessController.doPrivileged(
            new GetJAZNConfigPropertyAction(_config, Env.PERSISTENCE, Env.PERSISTENCE_DEFAULT));
        if (Env.PERSISTENCE_ALL.equalsIgnoreCase(mode))
            p.persist();
        else if (Env.PERSISTENCE_VM_EXIT.equalsIgnoreCase(mode) && p instanceof XMLJAZNProvider)
            ((XMLJAZNProvider)p).persistAtExit();
    }
}
