/* Stand-in for the outside component library's paint site: the component an item painter paints for. */
package com.borland.jbcl.model;

import java.awt.Color;
import java.awt.Component;

public interface ItemPaintSite {
  Color getBackground();

  Component getSiteComponent();
}
