/*
 * Forwards clicks on the IMPRIMIR button to the frame's print handler, using the frame reference
 * given at construction.
 */
package impresion.vehiculos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmArivuDecla_jButton1_actionAdapter implements ActionListener {
  FrmArivuDecla adaptee;

  FrmArivuDecla_jButton1_actionAdapter(FrmArivuDecla adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
