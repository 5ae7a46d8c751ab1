package impresion.vehiculos;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.print.PrintService;

/**
 * The test page: a frame, a ruler every 50 points and sample text in the
 * printout's font, so the clerk can check the printer and the paper's position.
 */
public class ImpresionPrueba implements Printable {

	private String letra = "";

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		if (pageIndex != 0)
			return Printable.NO_SUCH_PAGE;
		Graphics2D g2d = (Graphics2D) g;
		g2d.translate(pf.getImageableX(), pf.getImageableY());
		g2d.setColor(Color.black);
		int ancho = (int) pf.getImageableWidth();
		int alto = (int) pf.getImageableHeight();
		g2d.drawRect(0, 0, ancho - 1, alto - 1);
		g2d.setFont(new Font(letra, Font.PLAIN, 6));
		for (int x = 50; x < ancho; x += 50) {
			g2d.drawLine(x, 0, x, 5);
			g2d.drawString(String.valueOf(x), x - 5, 12);
		}
		for (int y = 50; y < alto; y += 50) {
			g2d.drawLine(0, y, 5, y);
			g2d.drawString(String.valueOf(y), 7, y + 2);
		}
		g2d.setFont(new Font(letra, Font.BOLD, 15));
		g2d.drawString("IMPRESION DE PRUEBA", 100, 60);
		g2d.setFont(new Font(letra, Font.PLAIN, 10));
		g2d.drawString("Declaracion de Mercancias para Vehiculos Usados 1_18", 100, 80);
		g2d.drawString("Letra: " + letra, 100, 95);
		g2d.drawString("Fecha: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()), 100, 110);
		g2d.setFont(new Font(letra, Font.PLAIN, 8));
		g2d.drawString("ABCDEFGHIJKLMNOPQRSTUVWXYZ abcdefghijklmnopqrstuvwxyz 0123456789", 100, 130);
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Print the test page in the given font on the first printer.
	 * @throws PrinterException when there is no printer or the print fails
	 */
	public void printPrueba(String letra) throws PrinterException {
		this.letra = letra;
		PrinterJob pj = PrinterJob.getPrinterJob();
		PrintService[] services = PrinterJob.lookupPrintServices();
		if (services.length == 0) {
			throw new PrinterException("No hay impresora");
		}
		pj.setPrintService(services[0]);
		pj.setJobName("Impresion de prueba");
		pj.setPrintable(this);
		pj.print();
	}
}
