/* Stand-in for the outside component library's image loading: images from class resources, waited for until loaded. */
package com.borland.jbcl.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ImageLoader {
  public static Image loadFromResource(String name, Class<?> c) {
    URL url = c.getResource(name);
    return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
  }

  public static void waitForImage(Component component, Image image) {
    if (component == null || image == null)
      return;
    MediaTracker t = new MediaTracker(component);
    t.addImage(image, 0);
    try {
      t.waitForID(0);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
