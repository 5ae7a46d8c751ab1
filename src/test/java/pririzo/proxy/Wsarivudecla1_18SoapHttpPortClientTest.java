package pririzo.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import customs.sidunea.ServicioDeclaraciones;

public class Wsarivudecla1_18SoapHttpPortClientTest {

  private HttpServer service;
  private Wsarivudecla1_18SoapHttpPortClient client;

  @Before
  public void startService() throws Exception {
    service = ServicioDeclaraciones.start(0, ServicioDeclaraciones.class.getResourceAsStream("declaraciones.xml"));
    client = new Wsarivudecla1_18SoapHttpPortClient();
    client.setEndpoint("http://localhost:" + service.getAddress().getPort() + "/WsArivuDecl1_18/wsarivudecla1_18SoapHttpPort");
  }

  @After
  public void stopService() {
    service.stop(0);
  }

  /** getDatosSidunea over SOAP: the declaration's fields and flags, or the ERROR answer. */
  @Test
  public void getDatosSidunea() throws Exception {
    HashMap known = client.getDatosSidunea("2009", "01", "A", 1234, "AR-2009-0001", "4T1BE32K04U123456");
    assertEquals("S", known.get("CONDATOS"));
    assertEquals("S", known.get("CONDATOSARIVU"));
    assertEquals("S", known.get("ARIVUFINALIZADO"));
    assertEquals("4T1BE32K04U123456", known.get("CVU_NRO_DE_CHASIS_VIN"));
    assertTrue(((String) known.get("ADJUNTOS")).contains("<sad_att_cod>02</sad_att_cod>"));
    assertNull(known.get("ERROR"));

    HashMap unfinished = client.getDatosSidunea("2009", "01", "A", 1235, "AR-2009-0002", "1HGCM82633A004352");
    assertEquals("N", unfinished.get("ARIVUFINALIZADO"));
    assertTrue((String) unfinished.get("ERROR"), ((String) unfinished.get("ERROR")).contains("NO ESTA FINALIZADO"));

    HashMap unknown = client.getDatosSidunea("2009", "01", "A", 9999, "AR-2009-0001", "X");
    assertEquals("N", unknown.get("CONDATOS"));
    assertTrue((String) unknown.get("ERROR"), ((String) unknown.get("ERROR")).contains("NO EXISTE"));
  }

  @Test
  public void getDocumentosAdjuntos() throws Exception {
    Vector docs = client.getDocumentosAdjuntos("2009", "01", "D0457", "4521");
    assertEquals(2, docs.size());
    assertTrue((String) docs.get(0), ((String) docs.get(0)).contains("FACTURA COMERCIAL"));
    try {
      client.getDocumentosAdjuntos("2009", "01", "D0457", "0");
      fail("unknown declaration answered");
    } catch (RemoteException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("ERROR"));
    }
  }

  @Test
  public void serviceDownIsRemoteException() throws Exception {
    service.stop(0);
    try {
      client.getDatosSidunea("2009", "01", "A", 1234, "AR-2009-0001", "4T1BE32K04U123456");
      fail("no error with the service down");
    } catch (RemoteException e) {
      assertFalse(e.getMessage().length() == 0);
    }
  }
}
