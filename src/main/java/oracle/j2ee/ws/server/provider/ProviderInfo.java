/*
 * Keeps a set of ProviderDescription objects, finds a ProviderPort by servlet link across all of
 * them, and renders them in a debug dump.
 */
package oracle.j2ee.ws.server.provider;

import java.util.Collection;
import java.util.Iterator;

/**
   * Holds the provider descriptions and looks up provider ports
   * by their servlet link.
   */
public class ProviderInfo {


  // variables
  private String description;
  /**
   * A HashSet, so iteration order is not fixed; getProviderDescriptions returns this live set.
   */
  Collection providerDescriptions = new java.util.HashSet();


  /**-------------------------------------------------------------------
      ------------------------------------------------- Provider Descriptions
    -------------------------------------------------------------------*/

  public boolean hasProviderDescriptions() {
    return !providerDescriptions.isEmpty();
  }

  /**
   * Linear scan of every description's ports that returns the first port whose link equals
   * linkName, or null when none does. Each port's link must be non-null, since equals is called on
   * it. If two ports share a link, which one is returned depends on set iteration order.
   */
  public ProviderPort getProviderPortByServletLink(String linkName) {

    Iterator iter = providerDescriptions.iterator();

    while (iter.hasNext()) {

      ProviderDescription pd = (ProviderDescription) iter.next();
      if (pd.hasProviderPorts()) {

        Iterator itr = pd.getProviderPorts().iterator();
        while (itr.hasNext()) {
          ProviderPort providerPort  = (ProviderPort) itr.next();
          if (providerPort.getServletLink().equals(linkName)) {

            return providerPort;
          }
        }
      }
    }

    return null;
  }

  public void addProviderDescription(ProviderDescription descriptor) {
    providerDescriptions.add(descriptor);
  }

  public void removeProviderDescription(ProviderDescription descriptor) {
    providerDescriptions.remove(descriptor);
  }

  public java.util.Collection getProviderDescriptions() {
    return providerDescriptions;
  }


  /**-------------------------------------------------------------------
      ------------------------------------------------------- Debugging
    -------------------------------------------------------------------*/

  public String toString() {

      StringBuffer sb = new StringBuffer();

      // Without descriptions, the result is an empty string.
      if (hasProviderDescriptions()) {
          sb.append("\n[debug]---------------------------------------------");
          sb.append("\n[debug]           Provider Configuration            ");
          sb.append("\n[debug]---------------------------------------------");
          Iterator itr = getProviderDescriptions().iterator();
          while (itr.hasNext()) {
              ProviderDescription aProviderDescription = (ProviderDescription)itr.next();
              sb.append(aProviderDescription.toString());
          }

          sb.append("\n[debug]---------------------------------------------");
      }

      return sb.toString();
  }

} // ProviderInfo
