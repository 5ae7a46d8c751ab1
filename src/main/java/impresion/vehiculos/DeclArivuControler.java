/*
 * Runs the declaration print for a data map and the LETRA setting, reporting success as "S" and
 * any exception as "N".
 */
package impresion.vehiculos;

import java.util.HashMap;

public class DeclArivuControler {
	public DeclArivuControler()
	{
		
	}

  public String analizarOperacion(HashMap datos,String LETRA){
		try {
			ImpresionArivuDecla p = new ImpresionArivuDecla();
			p.printDeclaArivu(datos,LETRA);
			return "S";
		}
		catch (Exception e) {
			 return "N";
		}
  }


}
