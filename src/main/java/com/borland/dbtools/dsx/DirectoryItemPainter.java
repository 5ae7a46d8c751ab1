/*
 * Paints tree items with the icon that each node names, loading the image from the class's
 * resources and waiting until it is complete. paint and getPreferredSize both pass that image to
 * ImageItemPainter. loadImage returns null when imageCache already contains the name. For a
 * LeafTreeNode whose store state is 4, paint instead draws the node's icon and image/deleted.gif
 * onto a new 16 by 16 image when the cache lacks the composed key, paints that image through
 * the superclass, and then returns.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStoreConnection;
import com.borland.jbcl.model.ItemPaintSite;
import com.borland.jbcl.util.ImageLoader;
import com.borland.jbcl.view.ImageItemPainter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
* Overrides ImageItemPainter.paint() and .getPreferredSize to call loadImage for the
* node's icon, then passes the real work to ImageItemPainter.
*/
class DirectoryItemPainter extends ImageItemPainter
{
  /**
   * Appended to a node's registry key to form the cache name checked for its deleted icon.
   */
  private static final String deletedIconSuffix = ".deletedIcon";

  /**
   * Created by the first loadImage call.
   */
  ImageCache imageCache;
  private Image loadImage (String name, Component component)
  {
    if (imageCache == null)
      imageCache = new ImageCache();

    // If the cache already contains the image, nothing is loaded.
    if (imageCache.containsImage (name))
      return null;
    else
    {
      Image image = ImageLoader.loadFromResource (name, this.getClass());
      // Blocks until the image is fully loaded, so it can be measured and drawn at once.
      ImageLoader.waitForImage (component, image);

      return image;
    }
  }

  public void paint (Object obj, Graphics g, Rectangle r, int dir, ItemPaintSite site)
  {
    if (obj instanceof LeafTreeNode)
      if (((LeafTreeNode)obj).getDataStoreState() == DataStoreConnection.DELETED)
      {
        // Compose the deleted icon unless the cache already contains it.
        if (!imageCache.containsImage (((LeafTreeNode)obj).getRegistryKey() + deletedIconSuffix))
        {
          // Draw the node's icon and the deleted marker onto a new image.
          Image image = site.getSiteComponent().createImage (16, 16);
          ImageLoader.waitForImage (site.getSiteComponent(), image);

          Graphics g2 = image.getGraphics();
          g2.drawImage (loadImage (((DirectoryTreeNode)obj).getIcon(), site.getSiteComponent())
            , 0, 0, 16, 16
              , site.getBackground(), site.getSiteComponent());
          g2.drawImage (loadImage ("image/deleted.gif", site.getSiteComponent())
            , 0, 0
              , site.getSiteComponent());
          g2.dispose();
          super.paint (image, g, r, dir, site);
        }
        return;
      }

    super.paint (loadImage (((DirectoryTreeNode)obj).getIcon(), site.getSiteComponent())
      , g, r, dir, site);
  }

  public Dimension getPreferredSize (Object obj, Graphics gg, int i, ItemPaintSite site)
  {
    // The size is computed from the same loaded icon, so sizing and painting use the same image.
    return super.getPreferredSize (loadImage (((DirectoryTreeNode)obj).getIcon(), site.getSiteComponent()), gg, i, site);
  }

  public DirectoryItemPainter (Component compGen, int j, boolean b) {
    super (compGen, j, b);
  }

  public DirectoryItemPainter (Component compGen, int j) {
    super (compGen, j);
  }

  public DirectoryItemPainter (Component compGen) {
    super (compGen);
  }

  public DirectoryItemPainter ()
  {
    super();
  }
}
