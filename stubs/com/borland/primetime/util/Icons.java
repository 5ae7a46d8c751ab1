/*
 * Stand-in for the IDE framework's icon helper: icons from images, and an icon factory that cuts
 * square cells out of an icon strip.
 */
package com.borland.primetime.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.Toolkit;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons {
  public static Icon getIcon(Image image) {
    return new ImageIcon(image);
  }

  public static Icon getIcon(Class base, String name) {
    return getIcon(Images.getImage(base, name));
  }

  public static IconFactory getIconFactory(Image strip, int size) {
    return new IconFactory(strip, size);
  }

  /** Cuts cell (column, row) of size x size pixels out of an image strip. */
  public static class IconFactory {
    private final Image strip;
    private final int size;

    IconFactory(Image strip, int size) {
      this.strip = strip;
      this.size = size;
    }

    public Icon getIcon(int column, int row) {
      int w = strip.getWidth(null);
      int h = strip.getHeight(null);
      if (w < (column + 1) * size || h < (row + 1) * size) {
        return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
      }
      Image cell = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(strip.getSource(),
          new CropImageFilter(column * size, row * size, size, size)));
      return new ImageIcon(cell);
    }
  }
}
