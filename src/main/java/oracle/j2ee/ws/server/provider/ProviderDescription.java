/*
 * A data holder for one provider: its name, WSDL service QName, WSDL file location and set of
 * ProviderPort objects, alongside properties inherited from PropertiesContainer. toString renders
 * all of these as a multi-line debug dump.
 */
package oracle.j2ee.ws.server.provider;

import java.util.Collection;
import java.util.Iterator;

import javax.xml.namespace.QName;

/**
   * Description of a provider: its name, WSDL file, service
   * and provider ports.
   */
public class ProviderDescription  extends PropertiesContainer {

  // variables
  private String descriptionName;
  private String wsdlFile;
  private QName service;
  /**
   * A HashSet, so a port equal to one already added is kept once. getProviderPorts returns this
   * live set.
   */
  Collection ProviderPorts = new java.util.HashSet();


  // getters and setters
  public String getDescriptionName() {
    return descriptionName;
  }

  public void setDescriptionName(String descriptionName) {
    this.descriptionName = descriptionName;
  }

  public QName getService() {
    return service;
  }

  public void setService(QName service) {
    this.service = service;
  }

  public String getWsdlFileLocation() {
    return wsdlFile;
  }

  public boolean hasWsdlFileLocation() {
    return wsdlFile != null;
  }

  public void setWsdlFileLocation(String wsdlFile) {
      // Normalizes to a leading "/", so "WEB-INF/a.wsdl" becomes "/WEB-INF/a.wsdl". A null
      // argument throws NullPointerException, which keeps the stored location non-null once this
      // setter succeeds.
      this.wsdlFile = wsdlFile.startsWith("/") ? wsdlFile : "/".concat(wsdlFile);
  }





  /**-------------------------------------------------------------------
      ---------------------- Provider Ports -----------------------------
    -------------------------------------------------------------------*/

  public boolean hasProviderPorts() {
    return !ProviderPorts.isEmpty();
  }

  public void addProviderPort(ProviderPort descriptor) {
    ProviderPorts.add(descriptor);
  }

  public void removeProviderPort(ProviderPort descriptor) {
    ProviderPorts.remove(descriptor);
  }

  public java.util.Collection getProviderPorts() {
    return ProviderPorts;
  }


  /**-------------------------------------------------------------------
      ------------------------------------------------------- Debugging
    -------------------------------------------------------------------*/

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("\n[debug]-----------------------------");
    sb.append("\n[debug] Provider Description : ");
    sb.append("\n[debug]  name              : " + descriptionName);
    sb.append("\n[debug]  wsdl-file         : " + wsdlFile);
    sb.append("\n[debug]  wsdl-service-name : " + service);

    // The properties section is printed only when the inherited table has entries.
    if (properties.size() != 0) {
      sb.append("\n[debug]  Properties:");
      Iterator itr = getPropertyNames();
      while (itr.hasNext()) {
        String apName = (String)itr.next();
        sb.append("\n[debug] ");
        sb.append("    " + apName + " : " + getProperty(apName));
      }
    }

    // Each port appends its own toString output.
    if (hasProviderPorts()) {
      Iterator itr = getProviderPorts().iterator();
      while (itr.hasNext()) {
        ProviderPort aProviderPort = (ProviderPort)itr.next();
        sb.append(aProviderPort.toString());
      }
    }

    sb.append("\n[debug]-----------------------------");
    return sb.toString();
  }

} // ProviderDescription
