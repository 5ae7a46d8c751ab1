/* Stand-in for the installer host's custom action base: the installer calls install or uninstall with its proxy. */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction {
  public abstract void install(InstallerProxy proxy) throws InstallException;

  public abstract void uninstall(UninstallerProxy proxy) throws InstallException;

  public abstract String getInstallStatusMessage();

  public abstract String getUninstallStatusMessage();
}
