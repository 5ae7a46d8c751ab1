package impresion.vehiculos;

import java.io.InputStream;
import java.util.Properties;

/**
 * Turns the codes of the declaration into their descriptions, by value list
 * (ADJ documentos adjuntos, COM combustible, CAP capacidad, CND condicion,
 * UBI volante, CAM cama), from ListaValores.properties.
 */
public class ListaValores {

	private static Properties valores;

	public ListaValores() {
		synchronized (ListaValores.class) {
			if (valores == null) {
				Properties p = new Properties();
				try {
					InputStream in = ListaValores.class.getResourceAsStream("ListaValores.properties");
					p.load(in);
					in.close();
				} catch (Exception e) {
					System.out.println("No se pudo leer la lista de valores: " + e.getMessage());
				}
				valores = p;
			}
		}
	}

	/**
	 * @return the description of a code in a list; "" for an empty code, the
	 *         code itself when the list does not hold it
	 */
	public String getValor(String lista, String codigo) {
		if (codigo == null || codigo.trim().length() == 0) {
			return "";
		}
		return valores.getProperty(lista + "." + codigo.trim(), codigo);
	}
}
