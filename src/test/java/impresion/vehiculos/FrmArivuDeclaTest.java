package impresion.vehiculos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import customs.sidunea.ServicioDeclaraciones;
import pririzo.proxy.Wsarivudecla1_18SoapHttpPortClient;

/**
 * The print app as a clerk uses it, with the customs-service stand-in on a
 * free port: the frame runs in its own JVM started in a folder holding its
 * settings file (no printer there: CUPS_SERVER points nowhere).
 */
public class FrmArivuDeclaTest {

  private static final String INI = "C:/Sistemas/MODULOS_IMPRESION/Conf/confiFormatoArivuDecl1_18.ini";

  private HttpServer service;
  private Process app;
  private PrintWriter commands;
  private BufferedReader answers;

  @Before
  public void start() throws Exception {
    service = ServicioDeclaraciones.start(0, ServicioDeclaraciones.class.getResourceAsStream("declaraciones.xml"));
  }

  @After
  public void stop() {
    service.stop(0);
    if (app != null) {
      app.destroy();
    }
  }

  /** The shipped settings, pointed at the stand-in's port. */
  private Properties settings() throws Exception {
    Properties p = new Properties();
    InputStream in = getClass().getResourceAsStream("/impresion/" + INI);
    p.load(in);
    in.close();
    p.setProperty("PORT", ":" + service.getAddress().getPort());
    return p;
  }

  private List<String> send(String command) throws Exception {
    commands.println(command);
    commands.flush();
    List<String> lines = new ArrayList<String>();
    for (String line; !(line = answers.readLine()).equals("DONE");) {
      if (line.startsWith("DIALOG:") || line.startsWith("FIELDS:") || line.startsWith("Error al intentar")) {
        lines.add(line);
      }
    }
    return lines;
  }

  @Test(timeout = 120000)
  public void clerkPrintsDeclarations() throws Exception {
    Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
    File dir = Files.createTempDirectory("impresion").toFile();
    File ini = new File(dir, INI);
    ini.getParentFile().mkdirs();
    java.io.FileOutputStream out = new java.io.FileOutputStream(ini);
    settings().store(out, null);
    out.close();

    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    ProcessBuilder pb = new ProcessBuilder(java, "-cp", cp, FrmArivuDeclaDriver.class.getName());
    pb.directory(dir).redirectErrorStream(true).environment().put("CUPS_SERVER", "127.0.0.1:9");
    app = pb.start();
    commands = new PrintWriter(app.getOutputStream());
    answers = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8));

    // a known declaration passes the checks, but there is no printer: the print error, the fields stay
    send("fill 2009 01 A 1234 AR-2009-0001 4T1BE32K04U123456");
    List<String> printed = send("imprimir");
    assertEquals(printed.toString(), "DIALOG: Error al intentar Imprimir", printed.get(0));
    assertEquals("FIELDS: [2009] [01] [A] [1234] [AR-2009-0001] [4T1BE32K04U123456]", printed.get(1));

    // an unknown one shows the service's ERROR text
    send("fill 2009 01 A 9999 AR-2009-0001 4T1BE32K04U123456");
    List<String> unknown = send("imprimir");
    assertTrue(unknown.toString(), unknown.get(0).startsWith("DIALOG: LA DECLARACION 2009 01 A 9999 NO EXISTE"));

    // a typed VIN that is not the ARIVU's
    send("fill 2009 01 A 1234 AR-2009-0001 OTROVIN");
    assertTrue(send("imprimir").get(0).contains("NO CORRESPONDE"));

    // the service down: the connection dialog, the fields stay until CANCELAR
    service.stop(0);
    send("fill 2009 01 A 1234 AR-2009-0001 4T1BE32K04U123456");
    List<String> down = send("imprimir");
    assertTrue(down.toString(), down.get(0).startsWith("DIALOG: ERROR EN LA CONECCION"));
    assertEquals("FIELDS: [2009] [01] [A] [1234] [AR-2009-0001] [4T1BE32K04U123456]", down.get(1));
    assertEquals("FIELDS: [] [] [] [] [] []", send("cancelar").get(0));

    // the test print without a printer
    assertTrue(send("prueba").get(0).startsWith("Error al intentar Imprimir"));
  }

  /** The declaration page drawn from the service's answer: every field is there to print. */
  @Test
  public void declarationPageRenders() throws Exception {
    Wsarivudecla1_18SoapHttpPortClient client = new Wsarivudecla1_18SoapHttpPortClient();
    client.setEndpoint("http://localhost:" + service.getAddress().getPort() + "/WsArivuDecl1_18/wsarivudecla1_18SoapHttpPort");
    HashMap value = client.getDatosSidunea("2009", "01", "A", 1234, "AR-2009-0001", "4T1BE32K04U123456");
    value.put("aduana", "01");
    value.put("anio", "2009");
    value.put("serial", "A");
    value.put("nber", "1234");

    ImpresionArivuDecla page = new ImpresionArivuDecla();
    page.ht = value;
    page.LETRA = "SansSerif";
    assertEquals("GASOLINA", new ListaValores().getValor("COM", (String) value.get("CVU_TCB_CODIGO")));

    BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    PrintStream stdout = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true));
    try {
      assertEquals(Printable.PAGE_EXISTS, page.print(g, new PageFormat(), 0));
      assertEquals(Printable.NO_SUCH_PAGE, page.print(g, new PageFormat(), 1));
      assertEquals(Printable.PAGE_EXISTS, new ImpresionPrueba().print(image.createGraphics(), new PageFormat(), 0));
    } finally {
      System.setOut(stdout);
    }
    assertFalse(log.toString(), log.toString().contains("Error en impresion"));
  }

  /** A declaration without its bank name: the page is not reported as drawn, so no partial page prints. */
  @Test
  public void incompleteDeclarationPageIsNotPrinted() throws Exception {
    Wsarivudecla1_18SoapHttpPortClient client = new Wsarivudecla1_18SoapHttpPortClient();
    client.setEndpoint("http://localhost:" + service.getAddress().getPort() + "/WsArivuDecl1_18/wsarivudecla1_18SoapHttpPort");
    HashMap value = client.getDatosSidunea("2009", "01", "A", 1234, "AR-2009-0001", "4T1BE32K04U123456");
    value.remove("bnk_nam");
    ImpresionArivuDecla page = new ImpresionArivuDecla();
    page.ht = value;
    page.LETRA = "SansSerif";
    try {
      page.print(new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).createGraphics(), new PageFormat(), 0);
      fail("a page without its bank name was reported as drawn");
    } catch (IllegalStateException expected) {
    }
  }

  /** The window as started shows its labels: their colour is not the background's. */
  @Test
  public void labelsShow() throws Exception {
    Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
    FrmArivuDecla.main(new String[0]);
    for (Window w : Window.getWindows()) {
      if (w instanceof FrmArivuDecla) {
        assertFalse(((FrmArivuDecla) w).jLabel1.getForeground().equals(((FrmArivuDecla) w).getContentPane().getBackground()));
        w.dispose();
      }
    }
  }

  /** Cancel in the Print dialog (the page dialog accepted): no print job is made on the printer. */
  @Test(timeout = 120000)
  public void cancelPrintsNothing() throws Exception {
    Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
    final List<String> calls = new Vector<String>();
    PrintServiceLookup.registerService((PrintService) Proxy.newProxyInstance(null, new Class[] { PrintService.class },
        (proxy, m, a) -> calls.add(m.getName()) && m.getReturnType() == boolean.class ? m.getName().equals("isDocFlavorSupported") || a[0] == proxy
            : m.getName().equals("getName") ? "nowhere" : m.getName().equals("hashCode") ? 1 : null));
    Wsarivudecla1_18SoapHttpPortClient client = new Wsarivudecla1_18SoapHttpPortClient();
    client.setEndpoint("http://localhost:" + service.getAddress().getPort() + "/WsArivuDecl1_18/wsarivudecla1_18SoapHttpPort");
    HashMap value = client.getDatosSidunea("2009", "01", "A", 1234, "AR-2009-0001", "4T1BE32K04U123456");
    Thread answer = new Thread(() -> {
      for (String button : new String[] { "OK", "Cancel" }) {
        for (AbstractButton b = null; b == null;) {
          for (Window w : Window.getWindows()) {
            b = w instanceof JDialog && w.isShowing() ? button(w, button) : b;
          }
          if (b != null) {
            SwingUtilities.invokeLater(b::doClick);
            while (b.isShowing()) Thread.yield();
          }
        }
      }
    });
    answer.setDaemon(true);
    answer.start();
    new ImpresionArivuDecla().printDeclaArivu(value, "SansSerif");
    answer.join();
    assertTrue(calls.toString(), calls.contains("getName") && !calls.contains("createPrintJob"));
  }

  private static AbstractButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
      if (b != null || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return b != null ? b : (AbstractButton) child;
      }
    }
    return null;
  }
}
