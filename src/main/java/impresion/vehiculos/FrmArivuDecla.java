/*
 * A Swing form where the user enters year, customs office, registration serial and number, ARIVU
 * number and VIN, then prints a used-vehicle declaration. The print handler reads host, port, path
 * and LETRA from a properties file and points a web service client at the resulting URL. It sends
 * the entered values to the service and gets back a HashMap of status flags and fields. Printing
 * goes ahead only when that map passes every check. The entered values are then added to the map
 * and passed to DeclArivuControler. The cancel handler clears the form and is reused after a print
 * or a rejection, and a third button runs a test print that needs no service call.
 */
package impresion.vehiculos;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import pririzo.proxy.Wsarivudecla1_18SoapHttpPortClient;

public class FrmArivuDecla extends JFrame {
  JPanel contentPane;
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JTextField jtxtfldAnio = new JTextField();
  JTextField jtxtfldAduana = new JTextField();
  JTextField jtxtfldSerial = new JTextField();
  JTextField jtxtfldNber = new JTextField();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JTextField jtxtfldArivu = new JTextField();
  JLabel jLabel8 = new JLabel();
  JTextField jtxtfldVin = new JTextField();
  JButton jButton3 = new JButton();

  public static void main(String[] args) {
    // Sets the inactive-title foreground key to the inactive-title background color before the
    // frame is built, because jbInit paints the content pane with that key; a frame created
    // without going through main keeps the default color.
    UIManager.put("InternalFrame.inactiveTitleForeground", UIManager.getColor("InternalFrame.inactiveTitleBackground"));
    new FrmArivuDecla().setVisible(true);
  }

  //Construir el Marco
  public FrmArivuDecla() {
    // Enabling window events lets processWindowEvent receive the closing event without any
    // registered listener.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
    }
    catch(Exception e) {
      // A failure while building components is only printed; the frame is still created and may be
      // incomplete.
      e.printStackTrace();
    }

  }
  //Inicializar Componentes
  private void jbInit() throws Exception {
    // XYLayout places each component at the absolute x, y, width and height in its XYConstraints,
    // so the 404 by 404 frame must stay tall enough for the lowest button, which ends at 319 + 41
    // = 360.
    contentPane = (JPanel) this.getContentPane();
    jLabel1.setText("A\u00d1O");
    contentPane.setLayout(xYLayout1);
    this.getContentPane().setBackground(UIManager.getColor("InternalFrame.inactiveTitleForeground"));
    this.setSize(new Dimension(404, 404));
    this.setTitle("Impresion de Declaraciones de Vehiculos Usados 1_18");
    jLabel2.setText("ADUANA");
    jLabel3.setText("No. REGISTRO");
    jtxtfldAnio.setText("");
    jtxtfldAduana.setText("");
    jtxtfldSerial.setText("");
    jtxtfldNber.setText("");
    jButton1.setText("IMPRIMIR");
    jButton1.addActionListener(new FrmArivuDecla_jButton1_actionAdapter(this));
    jButton2.setText("CANCELAR");
    jButton2.addActionListener(new FrmArivuDecla_jButton2_actionAdapter(this));
    jLabel7.setText("No. ARIVU");
    jtxtfldArivu.setText("");
    jLabel8.setText("No. DE VIN");
    jtxtfldVin.setText("");
    jButton3.setText("HACER IMPRESION DE PRUEBA");
    jButton3.addActionListener(new FrmArivuDecla_jButton3_actionAdapter(this));
    contentPane.add(jLabel1, new XYConstraints(6, 34, 79, 23));
    contentPane.add(jLabel3, new XYConstraints(2, 107, 87, 23));
    contentPane.add(jLabel2, new XYConstraints(5, 66, 78, 23));
    contentPane.add(jLabel7, new XYConstraints(5, 145, 104, 25));
    contentPane.add(jtxtfldArivu, new XYConstraints(123, 146, 89, 24));
    // The registration row holds two fields: a narrow one at x 124 for the serial and a wider one
    // at x 163 for the number, which the print handler parses as a long.
    contentPane.add(jtxtfldSerial, new XYConstraints(124, 106, 23, 26));
    contentPane.add(jtxtfldNber, new XYConstraints(163, 108, 93, 26));
    contentPane.add(jtxtfldAduana, new XYConstraints(124, 67, 52, 26));
    contentPane.add(jtxtfldAnio, new XYConstraints(124, 34, 52, 26));
    contentPane.add(jLabel8, new XYConstraints(6, 189, 69, 23));
    contentPane.add(jtxtfldVin, new XYConstraints(121, 186, 227, -1));
    contentPane.add(jButton3, new XYConstraints(36, 319, 285, 41));
    contentPane.add(jButton1, new XYConstraints(44, 255, 107, 31));
    contentPane.add(jButton2, new XYConstraints(181, 256, 107, 31));
  }
  //Salir de la aplicacion al cerrar la ventana
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Closing the window ends the whole JVM, after the superclass has handled the event.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  /**
   * Handles IMPRIMIR; exceptions not caught inside, such as an unreadable configuration file or a
   * non-numeric registration number, end in the outer catch with an error dialog and no print.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    HashMap value = null;
    boolean conectado = true;
    try{
      // Leer datos sistema de archivo de Propiedades
       Properties configuracion = new Properties();
       FileInputStream in = new FileInputStream("C:/Sistemas/MODULOS_IMPRESION/Conf/confiFormatoArivuDecl1_18.ini");
       // Closing in finally releases the file even when load fails; the file is reread on every
       // click, so edits take effect without a restart.
       try { configuracion.load(in); } finally { in.close(); }
       String HOST = configuracion.getProperty("HOST");
       String PORT = configuracion.getProperty("PORT");
       String CLASE = configuracion.getProperty("CLASE");
       String LETRA = configuracion.getProperty("LETRA");
       // The parts are joined with no separators, so any colon before the port and any slash
       // before the path must be part of the PORT and CLASE values.
       String url = "http://"+HOST+PORT+CLASE;
       Wsarivudecla1_18SoapHttpPortClient client = new Wsarivudecla1_18SoapHttpPortClient();
       client.setEndpoint(url);
       String error = "";
       String anio = jtxtfldAnio.getText();
       String aduana = jtxtfldAduana.getText();
       String serial = jtxtfldSerial.getText();
       // ARIVU and VIN are trimmed before the query, while year, customs office and serial are
       // sent exactly as typed.
       String arivu  = jtxtfldArivu.getText().trim();
       String vin     = jtxtfldVin.getText().trim();
       // An empty or non-numeric number throws NumberFormatException here, before any service call
       // is made.
       long nber2  = Long.parseLong(jtxtfldNber.getText());
       int nber = (int)nber2;
       System.out.println("ANTES GETDATOSSIDUNEA");
       try{
    	   System.out.println("Datos a consultar");
    	   System.out.println(anio+" -- "+aduana+" -- "+serial+" -- "+nber+" -- "+arivu+" -- "+vin);
    	   // The answer is a HashMap whose CONDATOS entry gates the rest; each other flag is
    	   // copied below only if its key is present, otherwise its local stays empty and fails
    	   // the print checks.
    	   value = client.getDatosSidunea(anio, aduana, serial, nber, arivu, vin);
    	   conectado = true;
    	   System.out.println("Hizo la consulta al servicio web devolviendo los siguientes datos");
    	   System.out.println(value);
       }
       catch (Exception ex) {
    	   System.out.println(value);
		   conectado = false;
	       JOptionPane.showMessageDialog(this, "ERROR EN LA CONECCION CON SERVIDOR DE ADUANA"+"\n POR FAVOR VERIFIQUE SU VPN", "Mensaje de Error", JOptionPane.INFORMATION_MESSAGE);
	       jtxtfldSerial.requestFocus();
		   ex.printStackTrace();
	   }
       if (conectado) System.out.println("DESPUES BINDING CONDATOS "+value.get("CONDATOS"));
       // Clearing vin here means the VIN compared later comes only from the service answer: if
       // CONDATOSARIVU is not S or the VIN key is missing, vin stays empty and matches only an
       // empty typed VIN.
       arivu = "";
       vin = "";
       String pagoElectronico = "";
       String conDatosArivu = "";
       String vinRepetido = "";
       String arivuFinalizado = "";
       if (conectado){
           if (value.containsKey("CONDATOSARIVU")){
        	   conDatosArivu = (String)value.get("CONDATOSARIVU");
        	   System.out.println("CONDATOSARIVU : "+conDatosArivu);
           }

           if (value.containsKey("PAGOELECTRONICO")){
        	   pagoElectronico = (String)value.get("PAGOELECTRONICO");
        	   System.out.println("PAGOELECTRONICO : "+pagoElectronico);
           }

           if (value.containsKey("VINREPETIDO")){
        	   vinRepetido = (String)value.get("VINREPETIDO");
        	   System.out.println("VINREPETIDO : "+vinRepetido);
           }

           if (value.containsKey("ARIVUFINALIZADO")){
        	   arivuFinalizado = (String)value.get("ARIVUFINALIZADO");
        	   System.out.println("ARIVUFINALIZADO : "+arivuFinalizado);
           }

	       // CONDATOS equal to S means the registration was found; only then are the ARIVU number
	       // and the VIN read from the map.
	       if (value.get("CONDATOS").equals("S")){
	    	   arivu= ((String)value.get("sad_trsp_idbord")).trim();
	    	   String fechaSys = ((String)value.get("fecha_sys")).trim();
	    	   if (fechaSys.length() == 21){
	    		   fechaSys = fechaSys.substring(8,10)+"/"+fechaSys.substring(5,7)+"/"+
	    		   		    fechaSys.substring(0,4)+" "+fechaSys.substring(11,13)+":"+
	    		   		    fechaSys.substring(14,16)+":"+fechaSys.substring(17,19)+":";
	    	   }

	    	   //Leer el VIN registrado en el ARIVU
			   if (conDatosArivu.equals("S")){
				   if (value.containsKey("CVU_NRO_DE_CHASIS_VIN")){
					   // The stored VIN is trimmed so surrounding spaces in the service value do
					   // not break the comparison with the trimmed typed VIN.
					   vin = ((String)value.get("CVU_NRO_DE_CHASIS_VIN")).trim();  ///Obtener desde CVU NRO CHASIS VIN
				   }
		    	   System.out.println("vin : "+vin );
		    	   System.out.println("vin digitado + : "+jtxtfldVin.getText().trim());
		       }
		   }

	       System.out.println(jtxtfldVin.getText().trim());
	       //Comprobaciones para impresion
	       if ((value.get("CONDATOS").equals("S"))
	    		   && conDatosArivu.equals("S")
	    		   && pagoElectronico.equals("S")
	    		   && arivuFinalizado.equals("S")
	    		   && vinRepetido.equals("NO")
	    		   && (vin.equals(jtxtfldVin.getText().trim()))
	    		   ){
	    	   //Ingresar Datos al Hash Map
	    	   value.put("aduana",aduana );
 			   // Together with aduana above, the typed year, serial and number are stored in the
 			   // same map the service returned, nber as its decimal string, so the printer gets
 			   // both sets of values.
 			   value.put("anio",anio );
 			   value.put("serial",serial );
 			   value.put("nber",String.valueOf(nber));
	           DeclArivuControler controlador = new DeclArivuControler();
	           // DeclArivuControler returns N for any exception during printing; on S the form is
	           // cleared through the cancel handler, ready for the next entry.
	           if (controlador.analizarOperacion(value,LETRA).equals("N"))
	        	   JOptionPane.showMessageDialog(this, "Error al intentar Imprimir", "Mensaje de Error", JOptionPane.INFORMATION_MESSAGE);
	           else
	        	   jButton2_actionPerformed(e);
	       }
	       else
	       {
	    	   // The rejection text comes from the service's ERROR entry; the form is then cleared
	    	   // and focus returns to the year field.
	    	   error = (String)value.get("ERROR");
		       JOptionPane.showMessageDialog(this, error, "Mensaje de Error", JOptionPane.INFORMATION_MESSAGE);
			   jButton2_actionPerformed(e);
		       jtxtfldAnio.requestFocus();
		   }
       }
    }
    catch (Exception ex) {
    	// Shows the exception message for failures not handled above, such as configuration or
    	// number parsing errors.
    	JOptionPane.showMessageDialog(this, "ERROR: "+ex.getMessage(), "Mensaje de Error", JOptionPane.INFORMATION_MESSAGE);
    	ex.printStackTrace();
    }
  }

  /**
   * Clears all six input fields and returns focus to the year field; the print handler also calls
   * it after a print or a rejection, passing its own event along.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    jtxtfldAnio.setText("");
    jtxtfldAduana.setText("");
    jtxtfldSerial.setText("");
    jtxtfldNber.setText("");
    jtxtfldArivu.setText("");
    jtxtfldVin.setText("");
    jtxtfldAnio.requestFocus();
  }
  /**
   * Runs a standalone test print with the Courier New font name, without reading the configuration
   * or calling the service.
   */
  void jButton3_actionPerformed(ActionEvent e) {
	    try{
	    	ImpresionPrueba impresionPrueba = new ImpresionPrueba();
	    	impresionPrueba.printPrueba("Courier New");
	    }catch(Exception e1){
	    	System.out.println("Error al intentar Imprimir");
	    	JOptionPane.showMessageDialog(this, "Error al intentar Imprimir\n"+e1.getMessage(), "Mensaje de Error", JOptionPane.INFORMATION_MESSAGE);
	    	e1.printStackTrace();
	    }

  }

}
