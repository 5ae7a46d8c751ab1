/*
 * Draws each node of the metadata tree as a label whose icon depends on the class of the node's
 * user object and, for databases, on whether they are open, new or dirty.
 * getTreeCellRendererComponent sets the icon, text, tooltip and text colour and records the
 * selection flag; paint later uses that flag to fill the background behind the text before JLabel
 * draws over it. The seven icons are static and are loaded by the first constructor call, then
 * shared by later instances.
 */
package com.borland.dbtools.jdbcx.metadata;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class MetaCellRenderer extends JLabel implements TreeCellRenderer {
  private boolean selected;
  /**
   * Fill colour for a selected row; text is switched to white in that case so it stays readable.
   */
  private final static Color selectedBackground = new Color(0, 0, 128); // navy blue

  public void paint(Graphics g) {
    final Icon icon = getIcon();
    Color fillColor;
    if (selected)
      fillColor = selectedBackground;
    else if (getParent() != null)
      fillColor = getParent().getBackground();
    else
      fillColor = getBackground();

    g.setColor(fillColor);

    // With both an icon and text, the fill starts after the icon and its gap, so only the text is
    // highlighted; e.g. a 16-pixel icon with a 4-pixel gap fills from x = 20.
    if (icon != null && getText() != null) {
      final int offset = (icon.getIconWidth() + getIconTextGap());
      g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
    }
    else {
      g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
    // The fill is painted first so the label's icon and text are drawn over it.
    super.paint(g);
  }

  /*Implementation of the TreeCellRenderer interface*/
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, 
                                                 boolean expanded, boolean leaf,
                                                 int row, boolean hasFocus) {
    // Assumes the tree passes DefaultMutableTreeNode values; any other node class throws
    // ClassCastException here.
    Object o = ((DefaultMutableTreeNode)value).getUserObject();
    if (o instanceof UrlInfo) {
      setIcon(urlIcon);
    }
    else if (o instanceof DatabaseInfo) {
      DatabaseInfo dbInfo = (DatabaseInfo) o;
      // When several flags hold, open wins over new, and new wins over dirty.
      if (dbInfo.isOpen())
        setIcon(openDatabaseIcon);
      else if (dbInfo.isNew())
        setIcon(newDatabaseIcon);
      else if (dbInfo.isDirty())
        setIcon(editDatabaseIcon);
      else
        setIcon(databaseIcon);
    }
    else if (o instanceof TableInfo) {
      setIcon(tableIcon);
    }
    else if (o instanceof ColumnInfo) {
      setIcon(tableIcon);
    }
    else if (o instanceof ForeignKey) {
      setIcon(tableIcon);
    }
    else if (o instanceof PrimaryKey) {
      setIcon(tableIcon);
    }
    else if (o instanceof ProcedureParameterInfo) {
      setIcon(tableIcon);
    }
    else if (o instanceof ProcedureInfo) {
      setIcon(tableIcon);
    }
    else if (o instanceof IndexInfo) {
      setIcon(tableIcon);
    }
    else {
      // Any other user object, such as one of the group infos, gets the group icon.
      setIcon(groupIcon);
    }

    final String text = value.toString();
    setText(text);
    setToolTipText(text);
    // Kept for paint, which runs after this method returns.
    selected = sel;

    if(!selected)
      setForeground(Color.black);
    else
      setForeground(Color.white);

    return this;
  }

/*Static Variables*/
  private static ImageIcon urlIcon = null;
  private static ImageIcon databaseIcon = null;
  private static ImageIcon openDatabaseIcon = null;
  private static ImageIcon newDatabaseIcon = null;
  private static ImageIcon editDatabaseIcon = null;
  private static ImageIcon groupIcon = null;
  private static ImageIcon tableIcon = null;

  public MetaCellRenderer() {
/*Constructor*/
    if (urlIcon == null) {
      urlIcon = new ImageIcon   (getToolkit().getImage(getClass().getResource("image/url.gif")));
      databaseIcon = new ImageIcon  (getToolkit().getImage(getClass().getResource("image/database.gif")));
      openDatabaseIcon = new ImageIcon  (getToolkit().getImage(getClass().getResource("image/OpenDatabase.gif")));
      newDatabaseIcon = new ImageIcon   (getToolkit().getImage(getClass().getResource("image/newdatabase.gif")));
      editDatabaseIcon = new ImageIcon  (getToolkit().getImage(getClass().getResource("image/editdatabase.gif")));
      groupIcon = new ImageIcon   (getToolkit().getImage(getClass().getResource("image/subgroup.gif")));
      tableIcon = new ImageIcon   (getToolkit().getImage(getClass().getResource("image/table.gif")));
    }
  }
}
