/*
 * Prints a one-page customs declaration form for a used vehicle, plus an optional second page
 * listing attached documents, through java.awt.print. printDeclaArivu builds a fresh instance,
 * gives it the field map and the font family, and parses the ADJUNTOS XML from that map into the
 * docu table. It then runs one or two print jobs on the first print service, after the page and
 * print dialogs. print renders page 0 only, and the adicionales and infoAdi flags choose between
 * the ruled form, filled from ht, and a table of docu rows. Values arrive as strings keyed by
 * column names, and the tax rows are summed into a total.
 */
package impresion.vehiculos;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.DebugGraphics;
import javax.swing.JApplet;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Acts as its own Printable. The fields below are the state print reads. printDeclaArivu sets them
 * on a new instance before each job, so the object that calls printDeclaArivu is not the one
 * rendered.
 */
public class ImpresionArivuDecla extends JApplet implements ImageObserver, Printable {
	

	/**
	 * Form values keyed by column names such as serial or CVU_NRO_DE_CHASIS. print casts every
	 * value to String, so any other value type throws ClassCastException. It must be set before
	 * print runs, because both page branches dereference it.
	 */
	public HashMap ht;
    /**
     * Font family name passed to every Font built in print. Sizes and styles vary; the family does
     * not.
     */
    public String LETRA;
    /**
     * Attachment rows of six strings each, in the order printDeclaArivu fills them: item, number,
     * code, description, free text, date. The attachments page prints only columns 2, 4 and 5.
     * Null means no second job is run.
     */
    public String docu[][];
    /**
     * Selects which page print renders: false gives the declaration form, true the attachments
     * list.
     */
    boolean adicionales;
    /**
     * When adicionales is true and this is also true, print reports a page but draws nothing on
     * it. printDeclaArivu sets it false.
     */
    boolean infoAdi;
	
    /**
     * Puts every field back to its empty state. The constructor calls this, so a new instance has
     * no map, no attachments and both flags false.
     */
    private void initFields() {
        ht = null;
        LETRA = "";
        docu = null;
        adicionales = false;
        infoAdi = false;
    }
    
	/**
	 * Standard ImageObserver callback that repaints when an image has fully loaded (ALLBITS) or a
	 * new frame has arrived (FRAMEBITS). Returning isShowing() asks for further updates only while
	 * the applet is on screen; returning false tells the image producer to stop sending them.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        if (isShowing() && (infoflags&ALLBITS)!=0)
            repaint();
        if(isShowing() && (infoflags&FRAMEBITS) != 0)
            repaint();
        return (isShowing());
    }
	
	
	/**
	 * Renders one page per job. Any pageIndex other than 0 returns NO_SUCH_PAGE, which is why
	 * printDeclaArivu runs a separate job for the attachments page. Coordinates are in points from
	 * the imageable-area origin set by the translate below. The form branch rethrows failures as
	 * IllegalStateException, while the other branches report PAGE_EXISTS even when nothing was
	 * drawn.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		
		String sad_reg_date = "";
		// Lookup helper for attachment codes and vehicle attributes. Each getValor call passes a
		// three-letter category and a trimmed code taken from ht.
		ListaValores lv = new ListaValores();
		
		if(pageIndex!=0) 
	        return Printable.NO_SUCH_PAGE;
		else {
			
	        // Lines are drawn through this DebugGraphics wrapper and text through g2d. The wrapper
	        // draws onto g, so both share the translation and colour set on g2d next.
	        DebugGraphics dbg = new DebugGraphics(g);
	        Graphics2D g2d = (Graphics2D)g;
	        // Moves the origin to the corner of the printable area, so every hard-coded coordinate
	        // below is measured from there and not from the paper edge.
	        g2d.translate(pf.getImageableX(),pf.getImageableY());
	        g2d.setColor(Color.black);

	        // All fonts share the LETRA family and differ only in size and style.
	        Font fnt12 = new Font(LETRA , Font.BOLD , 12);
	        Font fnt15 = new Font(LETRA , Font.BOLD , 15);
	        Font fnt24 = new Font(LETRA , Font.BOLD , 24);
	        Font fnt5 = new Font(LETRA , Font.PLAIN, 5);  
	        Font fnt6 = new Font(LETRA , Font.PLAIN, 6); 
	        Font fnt7 = new Font(LETRA , Font.PLAIN, 7); 
	        Font fnt8 = new Font(LETRA , Font.PLAIN, 8); 
	        Font fnt8Italic = new Font(LETRA , Font.ITALIC, 8);
	        Font fnt10 = new Font(LETRA , Font.PLAIN, 10);  
	        Font fnt3 = new Font(LETRA , Font.PLAIN, 3);
	        Font fnt20 = new Font(LETRA , Font.PLAIN, 15);

	        // Aqui empieza a formar la caratula de la pagina 565
	        
	        g2d.setFont(fnt15);
	        
	        
	        // Main declaration page. The fixed ruling and labels are drawn first, then the values
	        // from ht are filled in inside the try below.
	        if (!adicionales){

	        	g2d.drawString("Dirección General de Aduanas", 100, 19 );
	            g2d.drawString("Declaración de Mercancías para Vehículos Usados", 70, 34 );
	            
	            
	            // Box for the registration number. The label at x 341 and the serial and number at
	            // x 460, drawn further down, fall inside it.
	            dbg.drawLine(338, 42, 543, 42);
	            dbg.drawLine(338, 67, 543, 67);
	            dbg.drawLine(338, 42, 338, 67);
	            dbg.drawLine(543, 42, 543, 67);	            
	            
	        
	            
	        //Espacio para Datos de la declaracion 565	            
	            
	            dbg.drawLine(0, 73, 565, 73);
	            // Horizontal rules of the general-data block span the full 565-point width. The
	            // vertical lines after them split each band into the numbered cells 1 to 28.1,
	            // whose labels sit just below each top rule.
	            dbg.drawLine(0, 100, 565, 100);
	            dbg.drawLine(290, 118, 380, 118);
	            dbg.drawLine(290,100,290, 118);
	            dbg.drawLine(0, 161, 565, 161);
	            dbg.drawLine(0, 188, 565, 188);
	            dbg.drawLine(0, 215, 565, 215);
	            dbg.drawLine(0, 242, 565, 242);
	            dbg.drawLine(0, 278, 565, 278);
	            
	        
	            // Left and right borders close the general-data block from y 73 to y 278.
	            dbg.drawLine(0, 73, 0, 278);
	            dbg.drawLine(565, 73, 565, 278);
	            
	            
	            dbg.drawLine(92, 73, 92, 100);
	            dbg.drawLine(158, 73, 158, 188);
	            dbg.drawLine(221, 73, 221, 100);
	            dbg.drawLine(290, 73, 290, 100);
	            dbg.drawLine(380, 73, 380, 161);
	            dbg.drawLine(444, 73, 444, 100);
	            dbg.drawLine(90,161,90,188);
	            dbg.drawLine(292,177,292,215);
	            dbg.drawLine(350,161,350,215);
	            dbg.drawLine(421,161,421,215);
	            dbg.drawLine(40,188,40,215);
	            dbg.drawLine(223,188,223,215);
	            dbg.drawLine(476,188,476,215);
	            dbg.drawLine(120,215,120,242);
	            dbg.drawLine(190,215,190,242);
	            dbg.drawLine(297,230,297,242);
	            dbg.drawLine(451,230,451,242);
	            dbg.drawLine(158,242,158,278);
	            dbg.drawLine(243,253,243,278);
	            
	            dbg.drawLine(430,242,430,278);
	            
	            
	        //Espacio destinado para los datos de los vehiculos 565
	            
	            dbg.drawLine(0, 313, 565, 313);
	            // Vehicle block frame: a header band from 313 to 329, then the entry rows, then
	            // the entry-type band down to 474 and the observations band down to 499.
	            dbg.drawLine(0, 313, 565, 313);
	            dbg.drawLine(0, 329, 565, 329);

	            dbg.drawLine(0, 474, 565, 474);
	            dbg.drawLine(0, 499, 565, 499);
	            dbg.drawLine(0, 499, 565, 499);
	            
	            // Ten rules 11 points apart: y = 342, 353, … up to 342 + 9·11 = 441, one per
	            // vehicle row. The column dividers at x 105, 309 and 408 also start from the block
	            // top, and the first two stop at 441 to match.
	            int conta = 342;
	            for (int i=0;i<10;i++){
	            	dbg.drawLine(0, conta, 565, conta);
	            	conta=conta+11;
	            }

	            dbg.drawLine(0, 313, 0, 499);
	            dbg.drawLine(565, 313, 565, 499);

	            dbg.drawLine(105, 318, 105, 441);
	            dbg.drawLine(309, 318, 309, 441);

	            dbg.drawLine(408, 318, 408, 474);
	            
	            
	            
	            // Three-cell tick box for entry options a to c, with cells split at y 455 and 463.
	            // The X for codes 001 to 003 is drawn at x 248 inside it.
	            dbg.drawLine(242, 447, 262, 447);
	            dbg.drawLine(242, 470, 262, 470);
	            dbg.drawLine(242, 447, 242, 470);
	            
	            dbg.drawLine(262, 447, 262, 470);
	            dbg.drawLine(242, 455, 262, 455);
	            dbg.drawLine(242, 463, 262, 463);
	 
	            
	            // The same kind of box for options d to f. Codes 004 to 006 are marked inside it
	            // at x 372.
	            dbg.drawLine(366, 447, 386, 447);
	            dbg.drawLine(366, 470, 386, 470);
	            dbg.drawLine(366, 447, 366, 470);
	            
	            dbg.drawLine(386, 447, 386, 470);
	            dbg.drawLine(366, 455, 386, 455);
	            dbg.drawLine(366, 463, 386, 463);
	            
	            
	            
	            // Two-cell box beside the Circulación and Chatarra labels. The vehicle-use X is
	            // drawn in it at x 497.
	            dbg.drawLine(490, 455, 510, 455);
	            dbg.drawLine(490, 470, 510, 470);
	            dbg.drawLine(490, 455, 490, 470);
	            
	            dbg.drawLine(510, 455, 510, 470);
	            dbg.drawLine(490, 463, 510, 463);
	            

	        //Datos de la liquidacion
	            
	            dbg.drawRect(0, 527, 166, 224);
	            
	            // Tax grid. A header row down to 539 holds column titles 55 to 58, and the rubric
	            // rows follow at 10-point steps. The band from 644 to 751 is left open for the
	            // stamp.
	            dbg.drawLine(166, 527, 449, 527);
	            dbg.drawLine(166, 644, 449, 644);
	            dbg.drawLine(166, 751, 449, 751);
	            
	            dbg.drawLine(166, 527, 166, 751);
	            dbg.drawLine(449, 527, 449, 751);
	            
	            dbg.drawLine(166, 539, 449, 539); 
	            dbg.drawLine(208, 527, 208, 539); 
	            dbg.drawLine(289, 527, 289, 539); 
	            dbg.drawLine(376, 527, 376, 539);
	            
	            // Right-hand column: the selectivity result box with an arrow-shaped outline, then
	            // the signature, date and declarant boxes down to 751.
	            dbg.drawLine(451,538,565,538);
	            dbg.drawLine(451,562,565,562);
	            dbg.drawLine(451,538,451,562);
	            dbg.drawLine(565,538,565,562);
	            
	            dbg.drawLine(500,545,515,545);
	            dbg.drawLine(500,555,515,555);
	            dbg.drawLine(500,545,500,555);
	            dbg.drawLine(515,545,524,550);
	            dbg.drawLine(515,555,524,550);
	            

	            
	            dbg.drawLine(451,594,565,594);
	            dbg.drawLine(451,640,565,640);
	            
	            dbg.drawLine(451,658,565,658);
	            dbg.drawLine(451,685,565,685);
	            dbg.drawLine(451,751,565,751);
	            
	            dbg.drawLine(451,658,451,751);
	            dbg.drawLine(565,658,565,751);

	            
	        
	        
	        //Etiquetas
	            
	            String fechaSys = ((String)ht.get("fecha_sys")).trim();
	            // formato esperado: yyyy-MM-dd HH:mm:ss.S
	            if(fechaSys.length()==21){	            	
	            	// Characters 8–10, 5–7 and 0–4, then the time fields, turn the 21-character
	            	// stamp into dd/MM/yyyy HH:mm:ss and drop the fraction. Other lengths print as
	            	// stored. fecha_sys is read and trimmed above, outside the try, so a missing
	            	// key throws NullPointerException straight out of print and is not wrapped.
	            	fechaSys = fechaSys.substring(8,10)+"/"+fechaSys.substring(5,7)+"/"+fechaSys.substring(0,4)+" "+fechaSys.substring(11,13)+":"+fechaSys.substring(14,16)+":"+fechaSys.substring(17,19);            	
	            }	            
	            g2d.setFont(fnt10);
	            g2d.drawString("Fecha y Hora : "+fechaSys, 10, 65);
	            
	            
	            
	            g2d.setFont(fnt12);
	            g2d.drawString("No. De Registro", 341 , 56);	            
	            g2d.drawString("DATOS GENERALES", 204, 65);
	            
	            // Each label's number matches a cell ruled above. The value for each cell is drawn
	            // about 15 points lower in the same cell.
	            g2d.setFont(fnt5);
	            g2d.drawString("1) No REFERENCIA:",4,80);
	            g2d.drawString("2) FECHA ACEPTACIÓN:",96,80);
	            g2d.drawString("3) ADUANA REGISTRO:",162,80);
	            g2d.drawString("4) ADUANA ENTRADA::",225,80);
	            g2d.drawString("5) CERTIFICACIÓN ELECTRÓNICA",294,80);
	            g2d.drawString("6) RÉGIMEN:",384,80);
	            g2d.drawString("7) DESPRENDIMIENTO:",448,80);
	            g2d.drawString("8) CÓDIGO Y NOMBRE DEL DECLARANTE:",4,107);
	            g2d.drawString("9) NOMBRE O RAZÓN SOCIAL DEL IMPORTADOR:",162,107);
	            g2d.drawString("10) N.I.T.:",294,107);
	            g2d.drawString("11) EXPORTADOR:",384,107);
	            g2d.drawString("12) PAIS ORIGEN:",4,168);
	            g2d.drawString("13) LOCALIZACION:",94,168);
	            g2d.drawString("14) IDENTIFICACIÓN MEDIO DE TRANSPORTE", 162 ,168);
	            g2d.drawString("PAÍS:", 292 ,168);
	            g2d.drawString("15) MODO TRANSPORTE", 354 ,168);
	            g2d.drawString("16) LUGAR DESCARGA", 425 ,168);
	            g2d.drawString("17)INCOTERM", 4 ,195);
	            g2d.drawString("18) TIPO DE PAGO", 44 ,195);
	            g2d.drawString("19) TOTAL FACTURA($)", 227 ,195);
	            g2d.drawString("20) FLETE($)", 296 ,195);
	            g2d.drawString("21) SEGURO($)", 354 ,195);
	            g2d.drawString("22) OTROS GTOS($)", 425 ,195);
	            g2d.drawString("23)TOTAL VALOR EN ADUANA($)", 480 ,195);
	            g2d.drawString("24) NÚMEROS Y FECHAS DE FACTURAS:", 4, 222);
	            g2d.drawString("25) No. ARIVU:", 124 ,222);
	            g2d.drawString("26) BANCO, SUCURSAL Y FECHA DE PAGO:", 194 ,222);
	            g2d.drawString("27) DOCUMENTOS ADJUNTOS:", 4 ,249);
	            g2d.drawString("28) PARTIDA ARANCELARIA Y SU DESCRIPCION:", 162 , 249);
	            g2d.drawString("28.1) CATEGORIA / SUB CATEGORIA", 435 , 249);
	            
	//          Datos de los Vehiculos   
	            g2d.setFont(fnt12);
	            // Left-column labels 29 to 39 follow the 11-point row pitch of the grid, and
	            // labels 41 to 51 start at x 313. Their values go at x 111 and x 420.
	            g2d.drawString("DATOS DEL VEHÍCULO", 224 , 302);
	            g2d.setFont(fnt5);
	            g2d.drawString("29. CHASIS GRABADO",4,328);
	            g2d.drawString("30. VIN",4,341);
	            g2d.drawString("31. NO. MOTOR",4,352);
	            g2d.drawString("32. AÑO",4,363);
	            g2d.drawString("33. MARCA",4,374);
	            g2d.drawString("34. LÍNEA Y ESTILO",4,385);
	            g2d.drawString("35. CLASE",4,396);
	            g2d.drawString("36. COLOR",4,407);
	            g2d.drawString("37. TIPO COMBUSTIBLE",4,418);
	            g2d.drawString("38. TIPO CAPACIDAD",4,429);
	            g2d.drawString("39. CAPACIDAD",4,440);
	            g2d.drawString("40. TIPO DE INGRESO DEL VEHÍCULO AL PAÍS",4,454);
	             g2d.drawString("53. OBSERVACIONES",4,495);
	             
	             
	             g2d.drawString("41. NO. DE CILINDROS",313,328);
	             g2d.drawString("42. CILINDRADA(CC)",313,341);
	             g2d.drawString("43. PESO",313,352);
	             g2d.drawString("44. NO. DE PUERTAS",313,363);
	             g2d.drawString("45. NO. PLACA EXTRANJERA",313,374);
	             g2d.drawString("46. ESTADO/PAÍS PLACA",313,385);
	             g2d.drawString("47. CONDICIÓN VEHÍCULO",313,396);
	             g2d.drawString("48. UBICACIÓN VOLANTE",313,407);
	             g2d.drawString("49. FECHA DE PRODUCCIÓN",313,418);
	             g2d.drawString("50. MODELO",313,429);
	             g2d.drawString("51. TIPO DE CAMA",313,440);
	             g2d.drawString("52. USO DEL VEHÍCULO",412,454);
	             
	             // Option letters a to f and the use labels line up with the tick-box rows at y
	             // 454, 462 and 470.
	             g2d.drawString("a.",166,454);
	             g2d.drawString("b.",166,462);
	             g2d.drawString("c.",166,470);
	             g2d.drawString("Tacuazina",181,454);
	             g2d.drawString("Contenedor",181,462);
	             g2d.drawString("Rodando",181,470);
	             g2d.drawString("d.",294,454);
	             g2d.drawString("e.",294,462);
	             g2d.drawString("f.",294,470);
	             g2d.drawString("Avión",309,454);
	             g2d.drawString("Barco",309,462);
	             g2d.drawString("Camión/Furgón",309,470);
	             
	             g2d.drawString("Circulación",445,462);
	             g2d.drawString("Chatarra",445,470);
	           
	             g2d.drawString("Avión",309,454);
	             g2d.drawString("Barco",309,462);
	             g2d.drawString("Camión/Furgón",309,470);
	             
	             
//	           Datos de la liquidacion de impuestos
	             
	             g2d.setFont(fnt12);
	             g2d.drawString("DATOS DE LA LIQUIDACIÓN DE IMPUESTOS", 190 , 510);
	             g2d.setFont(fnt8);
	             g2d.drawString("(Espacio Reservado para la Aduana y Entidad Financiera)", 190 , 520);
	             
	             g2d.setFont(fnt5);
	             g2d.drawString("54) RESERVADO",2,539);
	             g2d.drawString("ENTIDAD",17,544);
	             g2d.drawString("COLECTORA",17,549);
	             g2d.drawString("Firma y Sello",7,563);
	             g2d.drawString("55) RUBRO",169,538);
	             g2d.drawString("56) VALOR A PAGO",211,538);
	             g2d.drawString("57) MONTO EN GARANTIA",292,538);
	             g2d.drawString("58) MONTO EXENTO",379,538);
	             
	             // Rubric labels step 10 points from 548 to 638. The amounts drawn later at x 212
	             // use the same y values.
	             g2d.drawString("D.A.I",174,548);
	             g2d.drawString("I.V.A",174,558);
	             g2d.drawString("A.I.V",174,568);
	             g2d.drawString("ALM.",174,578);
	             g2d.drawString("APM.",174,588);
	             g2d.drawString("OPM.",174,598);
	             g2d.drawString("ITS.",174,608);
	             g2d.drawString("VTS.",174,618);
	             g2d.drawString("OTRAS TASAS",174,628);
	             g2d.drawString("59) TOTAL",174,638);
	             
	             g2d.setFont(fnt10);
	             g2d.drawString("- ESPACIO VIÑETA -", 224 , 690);
	             g2d.setFont(fnt5);
	             g2d.drawString("60) RESULTADO SELECTIVIDAD",454,535);
	             // The selectivity codes use 3-point text so all three fit inside the
	             // 24-point-high box.
	             g2d.setFont(fnt3);
	             g2d.drawString("01:LEVANTE AUTOMATICO",454,548);
	             g2d.drawString("02:AFORO DOCUMENTAL",454,553);
	             g2d.drawString("03:AFORO FISICO",454,558);
	             g2d.setFont(fnt5);
	             g2d.drawString("61) OFICIAL ADUANERO",454,577);
	             g2d.drawString("FIRMA Y SELLO",480,602);
	             g2d.drawString("62) CONTADOR VISTA",454,609);
	             g2d.drawString("FIRMA Y SELLO",480,648);
	             g2d.drawString("63) FECHA LIQUIDACION",454,662);
	             g2d.drawString("64) PROTESTO BAJO JURAMENTO QUE",454,689);
	             g2d.drawString("LO DECLARADO ES VERDAD",469,696);
	             g2d.drawString("Firma y Sello Declarante",469,748);
	             
	             
	        // Campos de los datos de la declaracion
	            g2d.setFont(fnt8);
	            // Everything that reads field values from ht is inside this try. A missing key
	            // that reaches drawString, trim or equals, a non-numeric tax amount, or a failed
	            // lookup is logged and rethrown as IllegalStateException, and drawing stops
	            // partway.
	            try{
					g2d.setFont(fnt12);
		    	    // Serial and number fill the registration box ruled at the top.
		    	    g2d.drawString(((String)ht.get("serial"))+"  "+((String)ht.get("nber")),460, 56);
		    	    
		    	    g2d.setFont(fnt8);
		    	    g2d.drawString(((String)ht.get("key_nber")),4, 96);

		    	    // formatoFecha turns a yyyy-MM-dd prefix into dd/MM/yyyy and leaves shorter
		    	    // strings as they are.
		    	    sad_reg_date = formatoFecha( (String)ht.get("sad_reg_date") );
		    	    g2d.drawString(sad_reg_date,94,96);
		    	    		    	    
		    	    g2d.drawString(((String)ht.get("key_cuo")),161,96);
		    	    g2d.drawString(((String)ht.get("sad_cuo_bord")), 225, 96);
		    	    g2d.drawString(((String)ht.get("sad_tod_nam")), 294, 96);
		    	    g2d.drawString(((String)ht.get("regimen")), 384, 96);
		    	    
		    	    String decAnterior = ((String)ht.get("saditm_prev_doc"));
		    	    g2d.drawString(((String)ht.get("saditm_prev_doc")), 448, 96);
		    	    
		    	    g2d.drawString(((String)ht.get("key_dec")), 4, 115);
		    	    g2d.drawString(((String)ht.get("dec_nam")), 4, 125);
		    	    // The declarant address lines are trimmed, unlike the company address lines
		    	    // beside them.
		    	    g2d.drawString(((String)ht.get("dec_adr")).trim(), 4, 135);
		    	    g2d.drawString(((String)ht.get("dec_ad2")).trim(), 4, 145);
		    	    g2d.drawString(((String)ht.get("dec_ad3")).trim(), 4, 155);
		    	    g2d.drawString(((String)ht.get("cmp_nam")), 162, 125);
		    	    g2d.drawString(((String)ht.get("cmp_adr")), 162, 135);
		    	    g2d.drawString(((String)ht.get("cmp_ad2")), 162, 145);
		    	    g2d.drawString(((String)ht.get("cmp_ad3")), 162, 155);
		    	    g2d.drawString("       "+((String)ht.get("sad_consignee")), 300 , 113);
		    	    g2d.drawString(((String)ht.get("sad_exp_nam")), 384, 117);		    	    
		    	    g2d.drawString(((String)ht.get("sad_exp_add1")), 384, 127);	    	    
		    	    g2d.drawString(((String)ht.get("sad_exp_add2")), 384, 137);	    	    
		    	    
		    	    // Country names longer than 18 characters wrap. A 25-character name prints its
		    	    // first 18 characters plus a hyphen at y 176 and the remaining 7 at y 183.
		    	    String paisOrig = ((String)ht.get("cty_dsc")).trim();
		    	    if(paisOrig.length()<=18){
		    	    	g2d.drawString(paisOrig, 4,183);
		    	    }
		    	    else{
		    	    	g2d.drawString(paisOrig.substring(0,18)+"-", 4,176);
		    	    	g2d.drawString(paisOrig.substring(18,paisOrig.length()), 4,183);		    	    	
		    	    }
		    	    
		    	    
		    	    g2d.drawString(((String)ht.get("sad_loc_goods")), 94, 183);
		    	    g2d.drawString(((String)ht.get("sad_trsp_iddepar")), 162 ,183);
		    	    g2d.drawString(((String)ht.get("sad_trsp_natdepar")), 296 , 183);
		    	    g2d.drawString(((String)ht.get("mot_dsc")), 354 , 183);
		    	    g2d.drawString(((String)ht.get("sad_lop_cod")), 425 , 183);
		    	    g2d.drawString(((String)ht.get("sad_tod_cod")), 4 ,210);
		    	    g2d.drawString(((String)ht.get("top_dsc")), 44 , 210);
		    	    g2d.drawString(((String)ht.get("sad_itotinv_valc")), 227 , 210);
		    	    g2d.drawString(((String)ht.get("sad_itotefr_valc")), 296, 210);
		    	    g2d.drawString(((String)ht.get("sad_itotins_valc")), 354, 210);
		    	    g2d.drawString(((String)ht.get("sad_itototc_valc")), 425, 210);
		    	    g2d.drawString(((String)ht.get("sad_stat_val")), 480, 210);
		    	    
		    	    // The invoice cell joins two fields with one space. Both keys must be present,
		    	    // since each is trimmed.
		    	    String factura = ((String)ht.get("saditm_free_text")).trim()+" "+((String)ht.get("saditm_reserved")).trim();
		    	    g2d.drawString(factura + "", 4, 237);
		    	    g2d.drawString(((String)ht.get("CVU_KEY_ARIVU")), 124, 237);
		    	            	    
		    	    
		    	    
		    	    // Bank names of up to 21 characters stay on one line, but longer ones split
		    	    // after character 18. A 24-character name prints 18 characters plus a hyphen
		    	    // at y 230 and the last 6 at y 237.
		    	    String banco = ((String)ht.get("bnk_nam")).trim();
		    	    if(banco.length()<=21){
		    	    	g2d.drawString(banco+"", 194, 237);
		    	    }
		    	    else{
		    	    	g2d.drawString(banco.substring(0, 18)+"-", 194, 230);
		    	    	g2d.drawString(banco.substring(18, banco.length()), 194, 237);		    	    	
		    	    }
		    	    
		    	    g2d.drawString(((String)ht.get("bra_nam")).trim()+"", 301, 237);
		    	    g2d.drawString(((String)ht.get("sad_bnk_fnber")), 455, 237);
		    	            	    
		    	    
		    	    // Each attached-document type code is looked up in the ADJ list. The matching
		    	    // CVU_TDV_KEY11, KEY22 or KEY33 text is then appended directly, with no
		    	    // separator.
		    	    String docAdj1 = lv.getValor("ADJ", ((String)ht.get("CVU_TDV_KEY1")).trim() );
		    	    String docAdj2 = lv.getValor("ADJ", ((String)ht.get("CVU_TDV_KEY2")).trim() );
		    	    String docAdj3 = lv.getValor("ADJ", ((String)ht.get("CVU_TDV_KEY3")).trim() );
		    	    					       	
		    	    
		    	    docAdj1 = docAdj1 + ((String)ht.get("CVU_TDV_KEY11")).trim();
		    	    docAdj2 = docAdj2 + ((String)ht.get("CVU_TDV_KEY22")).trim();
		    	    docAdj3 = docAdj3 + ((String)ht.get("CVU_TDV_KEY33")).trim();
		    	    		    	    
		    	    
		    	    g2d.drawString(docAdj1, 4, 259);
		    	    g2d.drawString(docAdj2, 4, 266);
		    	    g2d.drawString(docAdj3, 4, 273);
		    	    
		    	    g2d.drawString(((String)ht.get("saditm_hs_cod")), 162, 273);
		    	    		
		    	    // The tariff description is not trimmed. Beyond 62 characters, the first 62
		    	    // plus a hyphen go to y 266 and the rest to y 273.
		    	    String descPartida = (String) ht.get("tar_dsc");
		    	    		    	    
		    	    if (descPartida.length() <= 62){
		    	    	g2d.drawString(descPartida+"", 247 , 273);
		    	    }
		    	    else{
		    	    	g2d.drawString(descPartida.substring(0, 62)+"-", 247 , 266);
		    	    	g2d.drawString(descPartida.substring(62, descPartida.length())+"", 247 , 273);		    	    	
		    	    }
		    	    
		    	    g2d.drawString(((String)ht.get("saditm_dval_amount")), 435, 273);
		    	    
		    	    
		                                        	    
		    	    //DATOS DEL VEHICULO
		    	    String tipoCombustible = "";
		    	    String tipoCapacidad = "";
		    	    String tipoIngreso = "";
		    	    String usoVehiculo = "";
		    	    String condicionVehiculo =  "";
		    	    String ubicacionVolante = "";
		    	    String tipoCama = "";
		    	    
		    	    // CVU_CHATARRA is read untrimmed and later compared with NO and SI to place
		    	    // the vehicle-use mark.
		    	    usoVehiculo = (String)ht.get("CVU_CHATARRA");
		        	// Coded vehicle attributes are translated through lv with the categories COM,
		        	// CAP, CND, UBI and CAM before printing. All other vehicle fields print
		        	// straight from ht.
		        	tipoCombustible = lv.getValor( "COM", ((String)ht.get("CVU_TCB_CODIGO")).trim() );
		    	    tipoCapacidad = lv.getValor( "CAP", ((String)ht.get("CVU_CAPACIDAD")).trim() );
		    	    condicionVehiculo = lv.getValor( "CND", ((String)ht.get("CVU_CONDICION")).trim() );
		    	    ubicacionVolante = lv.getValor( "UBI", ((String)ht.get("CVU_VOLANTE")).trim() );
		    	    tipoCama = lv.getValor( "CAM", ((String)ht.get("CVU_TIPO_CAMA")).trim() );
		    	    
		    	    
		    	    // Left-column values start at x 111, just right of the divider at 105, one per
		    	    // 11-point row.
		    	    g2d.drawString(((String)ht.get("CVU_NRO_DE_CHASIS")), 111, 328);//chasis
		    	    g2d.drawString(((String)ht.get("CVU_NRO_DE_CHASIS_VIN")), 111, 341);//VIN
		    	    g2d.drawString(((String)ht.get("CVU_NRO_DE_MOTOR")), 111, 352);//no motor
		    	    g2d.drawString(((String)ht.get("CVU_ANO_DE_FABRICACION")), 111, 363);//ano de fabricacion
		    	    g2d.drawString(((String)ht.get("CVU_DESCRIPCION_MARCA")), 111, 374);//marca
		    	    g2d.drawString(((String)ht.get("CVU_DESCRIPCION_MODELO")), 111, 385);//modelo
		    	    g2d.drawString(((String)ht.get("CVU_DESCRIPCION_CLASE")), 111, 396);//clase/descripcion del vehiculo  
		    	    g2d.drawString(((String)ht.get("CVU_MDL_COLOR")), 111, 407);//color               	    
		    	    
		    	    g2d.drawString(tipoCombustible, 111, 418);//TIPO COMBUSTIBLE
		    	    g2d.drawString(tipoCapacidad, 111, 429);//TIPO CAPACIDAD
		    	    g2d.drawString(((String)ht.get("CVU_TCP_CODIGO")), 111, 440);//CAPACIDAD
		    	            	    
		    	    // Right-column values start at x 420, just right of the divider at 408.
		    	    g2d.drawString(((String)ht.get("CVU_NRO_DE_CILINDROS")), 420, 328);//NO. DE CILINDROS
		    	    g2d.drawString(((String)ht.get("CVU_CILINDRADA")), 420, 341);//CILINDRADA
		    	    g2d.drawString(((String)ht.get("CVU_PESO")), 420, 352);//PESO  	        
		    	    g2d.drawString(((String)ht.get("CVU_NRO_DE_PUERTAS")), 420, 363);//NO. DE PUERTAS       
		    	    g2d.drawString(((String)ht.get("CVU_PLACA_EXTRANJERA")), 420, 374);//NO. DE PLACA EXTRANJERA
		    	    g2d.drawString(((String)ht.get("CVU_ESTADO_PLACA")), 420, 385);//ESTADO/PAIS PLACA
		    	    g2d.drawString(condicionVehiculo, 420, 396);//CONDICION VEHICULO
		    	    g2d.drawString(ubicacionVolante, 420, 407);//UBICACION VOLANTE
		    	    g2d.drawString(formatoFecha((String) ht.get("CVU_FECHA_PRODUCCION")), 420, 418); //FECHA DE PRODUCCION
		    	    g2d.drawString(((String)ht.get("CVU_MDL_CODIGO")), 420, 429);//MODELO
		    	    g2d.drawString(tipoCama, 420, 440);//TIPO DE CAMA
		    	    
		    	    
		    	    //TIPO DE INGRESO DEL VEHICULO AL PAIS-->
		    	    
		    	    
		    	    int filaIngreso = 0;
		    	    // filaIngreso holds the y coordinate of the entry-type X and colIngreso its x
		    	    // coordinate.
		    	    int colIngreso = 0;
		    	    
		    	    g2d.setFont(fnt7);
		    	    tipoIngreso = (String)ht.get("CVU_TIPO_INGRESO");
			        
		        	// Codes 001 to 003 mark rows 454, 462 and 470 of the first box at x 248. Codes
		        	// 004 to 006 mark the same rows of the second box at x 372. A missing
		        	// CVU_TIPO_INGRESO throws NullPointerException on equals, and the catch below
		        	// wraps it.
		        	if(tipoIngreso.equals("001")){
		        		
		        		filaIngreso = 454; //posicion para imprimir x
		        		colIngreso = 248;
		        		
		        	}
		        	
		        	else if (tipoIngreso.equals("002")){
		        		
		        		filaIngreso = 462; //posicion para imprimir x
		        		colIngreso = 248;
		        	}
		        	
		        	else if (tipoIngreso.equals("003")){
		        		
		        		filaIngreso = 470; //posicion para imprimir x
		        		colIngreso = 248;
		        		
		        	}
		        	else if (tipoIngreso.equals("004")){
		        		
		        		filaIngreso = 454; //posicion para imprimir x
		        		colIngreso = 372;
		        		
		        	}
		        	else if (tipoIngreso.equals("005")){
		        		
		        		filaIngreso = 462; //posicion para imprimir x
		        		colIngreso = 372;
		        		
		        	}
		        	else if (tipoIngreso.equals("006")){
		        		
		        		filaIngreso = 470; //posicion para imprimir x
		        		colIngreso = 372;
		        	}
		        
		        	

		        	g2d.drawString("X", colIngreso, filaIngreso);
		    	    
		    	    
		            // The vehicle-use mark reuses both variables. NO selects the Circulación row
		            // at 462 and SI the Chatarra row at 470, both at x 497.
		            colIngreso = 497;
		            
		            if(usoVehiculo.equals("NO")){
		            	filaIngreso = 462; //posicion para imprimir x
		        	}
		            
		            else if (usoVehiculo.equals("SI")){
		            	filaIngreso = 470; //posicion para imprimir x
		        	}

		            g2d.drawString("X", colIngreso, filaIngreso);
		            
		            //OBSERVACIONES
		            if((String)ht.get("saditm_pack_mark2")!=null){
		            	// Optional first observation line, printed 7 points above the
		            	// CVU_OBSERVACIONES line.
		            	g2d.drawString(((String)ht.get("saditm_pack_mark2")).trim(),54,488);
		            }		            
		            
		            // CVU_OBSERVACIONES is required, because a missing key throws on trim.
		            g2d.drawString(((String)ht.get("CVU_OBSERVACIONES")).trim() ,54,495);
		            
		            
		            //LIQUIDACION DE IMPUESTOS
		            
		            BigDecimal bigGeneral = null;
		            
		            // Each tax defaults to 0, so an absent key leaves its row blank and adds
		            // nothing to the total.
		            double dai = 0.00;
		            double iva = 0.00;
		            double aiv = 0.00;
		            double alm = 0.00;
		            double otr = 0.00;
		            double apm = 0.00;
		            double opm = 0.00;
		            double its = 0.00;
		            double vts = 0.00;
		            
		            // A present amount is drawn as stored and also parsed. A value that
		            // Double.parseDouble rejects throws NumberFormatException, which the catch
		            // rethrows.
		            if((String)ht.get("DAI")!=null){
		        	    g2d.drawString((String)ht.get("DAI"),212,548);
		        	    dai = Double.parseDouble((String)ht.get("DAI"));
		        	    
		            }
		            
		            if((String)ht.get("IVA")!=null){
		            	g2d.drawString((String)ht.get("IVA"),212,558);
		            	iva = Double.parseDouble((String)ht.get("IVA"));
		            }
		            
		            if((String)ht.get("AIV")!=null){
		            	g2d.drawString((String)ht.get("AIV"),212,568);
		            	aiv = Double.parseDouble((String)ht.get("AIV"));
		            	
		            }
		            
		            if((String)ht.get("ALM")!=null){
		            	g2d.drawString((String)ht.get("ALM"),212,578);
		            	alm = Double.parseDouble((String)ht.get("ALM"));
		            	
		            }
		            
		            if((String)ht.get("APM")!=null){
		            	g2d.drawString((String)ht.get("APM"),212,588);
		            	apm = Double.parseDouble((String)ht.get("APM"));
		            }
		            
		            if((String)ht.get("OPM")!=null){
		            	g2d.drawString((String)ht.get("OPM"),212,598);
		            	opm = Double.parseDouble((String)ht.get("OPM"));
		            	
		            }
		       
		            if((String)ht.get("ITS")!=null){
		            	g2d.drawString((String)ht.get("ITS"),212,608);
		            	its = Double.parseDouble((String)ht.get("ITS"));
		            	
		            }

		            if((String)ht.get("VTS")!=null){
		            	g2d.drawString((String)ht.get("VTS"),212,618);
		            	vts = Double.parseDouble((String)ht.get("VTS"));
		            	
		            }
		            
		            if((String)ht.get("OTR")!=null){
		            	g2d.drawString((String)ht.get("OTR"),212,628);
		            	otr = Double.parseDouble((String)ht.get("OTR"));
		            	
		            }
		            
		            // The total is summed as a double and rounded to two decimals, half up,
		            // through BigDecimal. For example, DAI 100.0 plus IVA 12.5 gives 112.5,
		            // printed as 112.50.
		            double vtot = dai+iva+aiv+alm+otr+apm+opm+its+vts;
		            bigGeneral = new BigDecimal(""+String.valueOf(vtot)).setScale(2, BigDecimal.ROUND_HALF_UP);
		            String sTotal = bigGeneral.toString();
		    	    g2d.drawString(sTotal,212,638);
		    	    return Printable.PAGE_EXISTS;
		            
	            }//fin try
	            
		    catch(Exception ex1) {
				// Logs the message and stack trace, then rethrows the exception wrapped so the
				// failure leaves print.
				System.out.println(	"Error en impresion: " + ex1.getMessage() );
				ex1.printStackTrace();
				throw new IllegalStateException("Error en impresion: " + ex1.getMessage(), ex1);
			}
			
	        }// fin if(!adicionales)
	        
	        
			else if ( adicionales && !infoAdi) { // Cuando tiene adicionales y no contiene informacion adicional


				// Attachments page, rendered by printDeclaArivu's second job. If docu is null
				// nothing is drawn, but the page is still reported as existing.
				if ( docu != null ) {

					// incre shifts the whole table 90 points right. filaRes is the baseline of the
					// next text row.
					int filaRes = 115;
					int incre = 90;
					
					g2d.setFont(fnt8);
					
					
					// Frame of the attachments page from x 106 to 490 and y 22 to 645.
					dbg.drawLine(16+incre, 22,400+incre, 22);
					dbg.drawLine(16+incre, 645, 400+incre, 645);
					dbg.drawLine(16+incre, 22, 16+incre, 645);
					dbg.drawLine(400+incre, 22, 400+incre, 645);
					
					g2d.drawString("Pagina de Documentos Adjuntos" , 110+incre, 37);
					
					dbg.drawLine(19+incre, 50, 395+incre, 50);
					
					g2d.drawString("Valores de Referencia" , 20+incre, 60);
					g2d.drawString("Liquidacion" , 170+incre, 60);
					g2d.drawString("Model   Items" , 240+incre, 60);

					g2d.setFont(fnt8Italic);
					// The header repeats registration serial and number, date, declaration type,
					// item total, year and reference, and declarant from ht. It is not inside a
					// try, and string concatenation turns a missing value into the text null.
					g2d.drawString((String) ht.get("sad_reg_serial") + "  " + (String) ht.get("sad_reg_nber") , 20+incre, 70);

					g2d.setFont(fnt8);
					
					// Same reordering as formatoFecha: values of at least 10 characters become
					// dd/MM/yyyy, and shorter values print unchanged.
					sad_reg_date = (String)ht.get("sad_reg_date");
                    if (sad_reg_date.length()>=10)
                    	sad_reg_date = sad_reg_date.substring(8,10)+"/"+sad_reg_date.substring(5,7)+"/"+sad_reg_date.substring(0,4);
					
					
					g2d.drawString(sad_reg_date, 60+incre, 70);
					g2d.drawString((String)ht.get("sad_typ_dec")+"  "+(String)ht.get("sad_typ_proc"), 240+incre, 70 );
					g2d.drawString((String)ht.get("sad_itm_total"), 279+incre, 70 );
					
					g2d.drawString("Ref. Dec.  " + (String)ht.get("sad_reg_year")+"  /  "+(String)ht.get("key_nber"), 20+incre, 80);
					g2d.drawString("Declaran." ,180+incre, 80);
					g2d.drawString( (String)ht.get("key_dec") , 225+incre, 80);
					g2d.drawString( (String)ht.get("dec_nam") , 225+incre, 90);
					
					
					
					dbg.drawLine(19+incre, 105, 395+incre, 105);

					g2d.drawString("Codigo" , 43+incre, filaRes);
					g2d.drawString("Referencia" , 150+incre, filaRes);
					g2d.drawString("Fecha" , 347+incre, filaRes);

					String fechaAdj = "";
					// Data rows start 20 points below the column titles and advance 10 points
					// each, so row i sits at y 135 + 10·i.
					filaRes +=20;
					
					for(int i=0;i<docu.length;i++){
	                		
						// Prints column 2 (code) and column 4 (free text) of each row. getTagValue
						// has already turned missing tags into empty strings.
						g2d.drawString( docu[i][2] , 43+incre, filaRes);
	                    g2d.drawString( docu[i][4] , 100+incre, filaRes);
	                    fechaAdj = docu[i][5];
	                    // A null date prints as empty. Dates of 10 or more characters are
	                    // reordered to dd/MM/yyyy.
	                    if (fechaAdj == null)
	                    	fechaAdj = "";
	                    else if (fechaAdj.length()>=10)
	                    	fechaAdj = fechaAdj.substring(8,10)+"/"+fechaAdj.substring(5,7)+"/"+fechaAdj.substring(0,4);	                    
	                    g2d.drawString( fechaAdj , 347+incre, filaRes);

	                    filaRes +=10;
	                    
					}                		
				}
			return Printable.PAGE_EXISTS;

			}
        
			else
				return Printable.PAGE_EXISTS;
	
      }
   
		
	}
	
	
	
	/**
	 * Reorders a date whose first ten characters are yyyy-MM-dd into dd/MM/yyyy and drops anything
	 * after them. Shorter input is returned unchanged, and null input throws NullPointerException.
	 */
	private String formatoFecha(String fecha){
		String retorno = fecha;
		if (fecha.length()>=10){
        	retorno = retorno.substring(8,10)+"/"+retorno.substring(5,7)+"/"+retorno.substring(0,4);
        }
		return retorno;
		
	}
		

	/**
	 * Returns the text of the first descendant named sTag, searching the whole subtree in document
	 * order. A missing tag or an empty element gives an empty string. Otherwise it returns the
	 * first child's node value, which DOM defines as null when that child is an element rather
	 * than text.
	 */
	private static String getTagValue(String sTag, Element eElement) {
		Node nTag = eElement.getElementsByTagName(sTag).item(0);
		if (nTag == null || nTag.getFirstChild() == null)
			return "";
		NodeList nlList = nTag.getChildNodes();

		Node nValue = nlList.item(0); 
 
		return nValue.getNodeValue();    
	}
	
	
	
	
	
	/**
	 * Prints the declaration for the given field map and font family, rendering on a new instance
	 * rather than on this one. Attachment parsing failures are only logged and leave docu null, so
	 * the form still prints without the attachments page. Printing failures, or having no print
	 * service, propagate to the caller, and cancelling the print dialog prints nothing.
	 */
	public void printDeclaArivu(HashMap ht, String LETRA1) throws Exception{
		
		System.out.println("Ingresó al metodo de Impresion");
		ImpresionArivuDecla sp = new ImpresionArivuDecla();
	    sp.ht = ht;
	    sp.LETRA = LETRA1;
	    sp.docu = null;
	    String temp="";
	    System.out.println("Obteniendo adjuntos");
	    try{
	    	// toString on a missing ADJUNTOS key throws NullPointerException, which lands in the
	    	// catch below and skips the attachments.
	    	System.out.println(ht.get("ADJUNTOS").toString());
	    	temp = (String)ht.get("ADJUNTOS");
	    	InputSource archivo  = new InputSource();
			archivo.setCharacterStream(new StringReader(temp));				 
			// External general and parameter entities and external DTD loading are switched off
			// before parsing. A parser that rejects any of these features throws here, and the
			// attachments are skipped.
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// no resolver entidades ni DTD externas
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(archivo);
			 			
	    	// normalize text representation
			doc.getDocumentElement().normalize();
			System.out.println ("El elemento raíz es " + doc.getDocumentElement().getNodeName());

			// Every documento element anywhere in the tree becomes one row, so the table has
			// exactly as many rows as there are matches.
			NodeList listaDocumentos = doc.getElementsByTagName("documento");
			int totalDocumentos = listaDocumentos.getLength();
			int x=0,y=0;
			
			// Six columns per row, filled in the order item, number, code, description, free text,
			// date. The attachments page in print relies on indexes 2, 4 and 5.
			String documentos[][] = new String[totalDocumentos][6];			
			System.out.println("Número total de documentos : " + totalDocumentos);			
			
			for(int i=0; i<totalDocumentos; i++){
				
				Node documento = listaDocumentos.item(i);
				if(documento.getNodeType() == Node.ELEMENT_NODE){
					
					Element elemento = (Element) documento;
					System.out.println("sad_att_itm : " + getTagValue("sad_att_itm", elemento));					
					documentos[i][0] = getTagValue("sad_att_itm", elemento);
					
					System.out.println("sad_att_nbr : " + getTagValue("sad_att_nbr", elemento));					
					documentos[i][1] = getTagValue("sad_att_nbr", elemento);
					
					System.out.println("sad_att_cod : " + getTagValue("sad_att_cod", elemento));
					documentos[i][2] = getTagValue("sad_att_cod", elemento);
					
					System.out.println("sad_att_dsc : " + getTagValue("sad_att_dsc", elemento));					
					documentos[i][3] = getTagValue("sad_att_dsc", elemento);
					
					System.out.println("sad_att_free : " + getTagValue("sad_att_free", elemento));					
					documentos[i][4] = getTagValue("sad_att_free", elemento);
					
					System.out.println("sad_att_date : " + getTagValue("sad_att_date", elemento));					
					documentos[i][5] = getTagValue("sad_att_date", elemento);	  					
				}
			}
	    	System.out.println("Adjuntos obtenidos: "+temp);
	    	
	    	// Assigned only after the whole document has been read, so a failure midway leaves
	    	// docu null rather than partly filled.
	    	sp.docu = documentos;
	    }
	    catch(Exception e){
	    	e.printStackTrace();
	    }
	    	    
	    // Both flags are false, so the first job renders the declaration form.
	    sp.adicionales = false;
	    sp.infoAdi = false;
		
		
		
	    try {
			
	        // Requests US Letter with a printable area starting 10 mm from the top-left corner.
	        // The same attribute set feeds the page dialog, the print dialog and both print calls.
	        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
	        aset.add(MediaSizeName.NA_LETTER);

	        MediaPrintableArea mpa = new MediaPrintableArea(10.0f,10.0f,195.9f,
	            341.3f,MediaPrintableArea.MM);
	        mpa.getPrintableArea(MediaPrintableArea.MM);

	        aset.add(mpa);

	        
	        
	        String psMimeType = "application/postscript";
	        PrinterJob pj = PrinterJob.getPrinterJob();
	        PrinterJob.lookupStreamPrintServices(psMimeType);
	        PrinterJob.lookupStreamPrintServices("");
	    	
	        pj.setPrintable(sp);
	      
    
	    	// The first print service found is used. An empty list raises PrinterException, which
	    	// the outer catch logs and rethrows.
	    	PrintService[] services = PrinterJob.lookupPrintServices();
		    if (services.length > 0) {
			
		        try {
			        pj.setPrintService(services[0]);

			        // Shows the page setup dialog, then the print dialog. Printing starts only if
			        // the print dialog is confirmed.
			        PageFormat ppf = pj.pageDialog(aset);
			        Paper pp = ppf.getPaper();
			        pp.getImageableX();
			        if (pj.printDialog(aset)) {   
			        	System.out.println("Mandará a imprimir la primer página");	
			        	// The first job renders page 0 with adicionales false, which is the
			        	// declaration form.
			        	pj.print(aset);
			        // When attachments were parsed, the same instance is switched to the
			        // attachments page and printed as a second job, because print renders only
			        // page index 0.
			        if (sp.docu!=null){
			        	sp.adicionales =true;
			        	pj.setPrintable(sp);
			        	pj.print(aset);
			        	
			        }
			        	}
		        }
		        catch (Exception ex) {
		        	// Logged and rethrown; the outer catch logs it once more before it reaches the
		        	// caller.
		        	System.out.println("excepcion 1: " + ex.getMessage());
		        	throw ex;
		        }
	        }
		    else
		    	throw new PrinterException("No hay impresora");
		}
		catch (Exception ex) {
			System.out.println("excepcion 2: " + ex.getMessage());
			throw ex;
		}
	
	  
	}
	
	
	/**
	 * The instance starts with empty fields through initFields; callers must set ht and LETRA
	 * before printing.
	 */
	public ImpresionArivuDecla() {
		initFields();
	}
	
}
