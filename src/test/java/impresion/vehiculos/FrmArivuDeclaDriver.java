package impresion.vehiculos;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the print app's frame in a JVM started in the folder of its settings
 * file. Commands on stdin: "fill year office serial number arivu vin", "imprimir",
 * "cancelar", "prueba"; after each it prints the dialogs shown ("DIALOG: text"),
 * the fields ("FIELDS: ...") and "DONE".
 */
public class FrmArivuDeclaDriver {

  public static void main(String[] args) throws Exception {
    final FrmArivuDecla[] frame = new FrmArivuDecla[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        frame[0] = new FrmArivuDecla();
        frame[0].setVisible(true);
      }
    });
    final FrmArivuDecla f = frame[0];
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    Set<Window> answered = new HashSet<Window>();
    for (String line; (line = in.readLine()) != null;) {
      final String[] cmd = line.trim().split(" ");
      final boolean[] done = new boolean[1];
      Runnable action = new Runnable() {
        public void run() {
          if (cmd[0].equals("fill")) {
            JTextField[] fields = fields(f);
            for (int i = 0; i < fields.length; i++) {
              fields[i].setText(cmd[i + 1]);
            }
          } else if (cmd[0].equals("imprimir")) {
            f.jButton1.doClick();
          } else if (cmd[0].equals("cancelar")) {
            f.jButton2.doClick();
          } else if (cmd[0].equals("prueba")) {
            f.jButton3.doClick();
          }
          synchronized (done) {
            done[0] = true;
          }
        }
      };
      SwingUtilities.invokeLater(action);
      // answer the dialogs until the action is done
      while (!isDone(done)) {
        Thread.sleep(100);
        for (final Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing() && answered.add(w)) {
            final JOptionPane pane = find(((JDialog) w).getContentPane());
            System.out.println("DIALOG: " + (pane != null ? String.valueOf(pane.getMessage()).replace('\n', ' ') : ((JDialog) w).getTitle()));
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                if (pane != null) {
                  pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
                }
                w.dispose();
              }
            });
          }
        }
      }
      StringBuffer values = new StringBuffer("FIELDS:");
      for (JTextField t : fields(f)) {
        values.append(" [").append(t.getText()).append("]");
      }
      System.out.println(values);
      System.out.println("DONE");
      System.out.flush();
    }
    System.exit(0);
  }

  static boolean isDone(boolean[] done) {
    synchronized (done) {
      return done[0];
    }
  }

  static JTextField[] fields(FrmArivuDecla f) {
    return new JTextField[] { f.jtxtfldAnio, f.jtxtfldAduana, f.jtxtfldSerial, f.jtxtfldNber, f.jtxtfldArivu, f.jtxtfldVin };
  }

  static JOptionPane find(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof JOptionPane) {
        return (JOptionPane) child;
      }
      if (child instanceof Container) {
        JOptionPane p = find((Container) child);
        if (p != null) {
          return p;
        }
      }
    }
    return null;
  }
}
