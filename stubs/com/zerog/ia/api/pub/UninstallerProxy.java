/* Stand-in for the installer host's uninstaller proxy. */
package com.zerog.ia.api.pub;

public class UninstallerProxy {
}
