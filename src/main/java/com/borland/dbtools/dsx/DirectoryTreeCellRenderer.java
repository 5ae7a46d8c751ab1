/*
 * Renders each directory-tree row with one shared label whose icon, text and tooltip come from the
 * node. configure copies the node's state into the label, and paint reads that state to fill the
 * background before JLabel draws the icon and text. getTreeCellRendererComponent configures the
 * label at once on the event thread, or queues the configuration when called from elsewhere, and
 * returns the same instance for every row.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStoreConnection;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;

/**
 *  This is the cell renderer used by the <b>Datastore Explorer</b>'s
 *  directory tree control.
 *
 */
public class DirectoryTreeCellRenderer extends JLabel implements TreeCellRenderer {
  
  private boolean deleted;
  /**
   * Copied from the last configure call; paint reads it to choose the background fill.
   */
  private boolean selected;
  
  private static final Color selectionColor = new Color(0,0,128);
  
  /**
   * Created on the first configure call and reused for every later node.
   */
  private ImageCache imageLoader = null;
  

  public void paint(Graphics g) {
    Icon icon = getIcon();
    Color actualBackground;
    
    // Selected rows use the fixed dark selection colour; other rows take the parent's background,
    // or the label's own when it has no parent.
    if (selected) {
      actualBackground = selectionColor;
    } else {
      if (getParent() != null) {
        actualBackground = getParent().getBackground();
      } else {
        actualBackground = getBackground();
      }
    }
    g.setColor(actualBackground);
    
    if (icon != null && getText() != null) {
      // Only the area right of the icon is filled. For example, an icon 16 wide and a gap of 4
      // start the fill at x=20 and leave the icon area unfilled.
      int offset = (icon.getIconWidth() + getIconTextGap());
      g.fillRect(offset,0,
        getWidth() - 1 - offset, 
        getHeight() - 1);
    } else {
      g.fillRect(0,0,getWidth()-1,getHeight()-1);
    }
      
    super.paint(g);

    if (deleted) {
    }

  }
  public Component getTreeCellRendererComponent(
    final JTree tree, final Object value, final boolean selected,
      final boolean expanded, final boolean leaf, final int row,
        final boolean hasFocus) {

    // Off the event thread, configuration runs later, so the label returned here still holds the
    // state of the previous configure call.
    if (SwingUtilities.isEventDispatchThread()) {
      configure(value,selected);
    }
    else {
      try {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              configure(value,selected);
            }
          });
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
    return this;
  }

  Component configure(Object value, boolean selected) {
    // The value must be a DirectoryTreeNode, or this cast throws ClassCastException.
    DirectoryTreeNode dnode = (DirectoryTreeNode)value;
    if (imageLoader == null) imageLoader = new ImageCache();
    // a leaf in datastore state 4 is shown with the deleted icon
    deleted = (value instanceof com.borland.dbtools.dsx.LeafTreeNode) &&
      ((com.borland.dbtools.dsx.LeafTreeNode)value).getDataStoreState() == DataStoreConnection.DELETED;
    setIcon(imageLoader.getImage(deleted ?
      "image/deleted.gif" : dnode.getIcon(),this));
    String text=value.toString();
    setText(text);
    setToolTipText(text);
    this.selected = selected;
    // White text goes with the dark selection fill from paint, and black text with the unselected
    // background.
    if (!this.selected) setForeground(Color.black);
    else setForeground(Color.white);
    return this;
  }
  
  private Image loadImage(String imageName,Component observer) {
    return observer != null ?
      observer.getToolkit().getImage(imageName) :
        Toolkit.getDefaultToolkit().getImage(imageName);
  }
  

}
