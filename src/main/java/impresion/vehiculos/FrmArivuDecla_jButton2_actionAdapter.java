/*
 * Forwards clicks on the CANCELAR button to the frame's clearing handler, using the frame
 * reference given at construction.
 */
package impresion.vehiculos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmArivuDecla_jButton2_actionAdapter implements ActionListener {
  FrmArivuDecla adaptee;

  FrmArivuDecla_jButton2_actionAdapter(FrmArivuDecla adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
