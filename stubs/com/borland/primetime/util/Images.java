/*
 * Stand-in for the IDE framework's image loader: reads an image resource next to a class. A
 * missing resource gives a blank 16x16 image, so the caller always gets something to paint.
 */
package com.borland.primetime.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import javax.swing.ImageIcon;

public class Images {
  public static Image getImage(Class base, String name) {
    URL url = base == null ? null : base.getResource(name);
    if (url != null) {
      Image image = new ImageIcon(url).getImage();
      if (image != null && image.getWidth(null) > 0) {
        return image;
      }
    }
    return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
  }
}
