/* Data-aware label: shows a column's text, or an image column as its icon, at the data set's current row. */
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class JdbLabel extends JLabel {
  private final DBColumnAwareSupport textSupport = new DBColumnAwareSupport(new Runnable() {
    public void run() {
      if (textSupport.isBound())
        setText(textSupport.getText());
    }
  });
  private final DBColumnAwareSupport iconSupport = new DBColumnAwareSupport(new Runnable() {
    public void run() {
      if (!iconSupport.isBound())
        return;
      Object v = iconSupport.getValue();
      byte[] image = v == null ? null : (byte[])Variant.convert(Variant.BYTE_ARRAY, v);
      setIcon(image == null || image.length == 0 ? null : new ImageIcon(image));
    }
  });
  private boolean iconEditable;

  public void setDataSet(DataSet ds) {
    textSupport.setDataSet(ds);
    iconSupport.setDataSet(ds);
  }

  public DataSet getDataSet() { return textSupport.getDataSet(); }
  public void setColumnName(String name) { textSupport.setColumnName(name); }
  public String getColumnName() { return textSupport.getColumnName(); }
  public void setColumnNameIcon(String name) { iconSupport.setColumnName(name); }
  public String getColumnNameIcon() { return iconSupport.getColumnName(); }
  public boolean isIconEditable() { return iconEditable; }
  public void setIconEditable(boolean editable) { iconEditable = editable; }
}
