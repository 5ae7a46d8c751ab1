/*
 * Caches ImageIcons by resource path in a Hashtable. A path that is not cached yet is loaded
 * through the given component's toolkit, relative to this class, and stored for later calls.
 */
package com.borland.dbtools.dsx;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.ImageIcon;

class ImageCache {
  protected Hashtable imageCache = null;

  public boolean containsImage(String resourcePathString) {
    return imageCache.containsKey(resourcePathString);
  }

  /**
   * Hashtable rejects null keys, so a null path throws NullPointerException.
   */
  public ImageIcon getImage(String resourcePathString, Component component) {
    ImageIcon imageIcon = (ImageIcon)imageCache.get(resourcePathString);
    if (imageIcon == null) {
      imageIcon = new ImageIcon(component.getToolkit().getImage(getClass().getResource(resourcePathString)));
      if (imageIcon != null) {
        putImage(resourcePathString, imageIcon);
      }
    }
    return imageIcon;
  }

  public void putImage(String resourcePathString, ImageIcon icon) {
    imageCache.put(resourcePathString, icon);
  }

  public ImageCache(int initialCapacity) {
    imageCache = new Hashtable(initialCapacity);
  }

  public ImageCache() {
    this(20);
  }
}
