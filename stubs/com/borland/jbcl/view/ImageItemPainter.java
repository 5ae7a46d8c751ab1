/* Stand-in for the outside component library's painter of an image item, centred in its rectangle. */
package com.borland.jbcl.view;

import com.borland.jbcl.model.ItemPaintSite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class ImageItemPainter {
  protected Component component;
  protected int alignment;
  protected boolean autoSize;

  public ImageItemPainter() {}
  public ImageItemPainter(Component component) { this.component = component; }
  public ImageItemPainter(Component component, int alignment) { this(component); this.alignment = alignment; }
  public ImageItemPainter(Component component, int alignment, boolean autoSize) { this(component, alignment); this.autoSize = autoSize; }

  public void paint(Object data, Graphics g, Rectangle r, int state, ItemPaintSite site) {
    if (!(data instanceof Image))
      return;
    Image image = (Image)data;
    Component c = site != null ? site.getSiteComponent() : component;
    int w = image.getWidth(c), h = image.getHeight(c);
    g.drawImage(image, r.x + Math.max(0, (r.width - w) / 2), r.y + Math.max(0, (r.height - h) / 2), c);
  }

  public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) {
    if (!(data instanceof Image))
      return new Dimension(0, 0);
    Component c = site != null ? site.getSiteComponent() : component;
    return new Dimension(Math.max(0, ((Image)data).getWidth(c)), Math.max(0, ((Image)data).getHeight(c)));
  }
}
