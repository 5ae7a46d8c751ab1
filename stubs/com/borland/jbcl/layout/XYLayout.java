/*
 * Stand-in for the component library's XYLayout: places each component at the
 * bounds of its XYConstraints (preferred width/height where one is below 1).
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2, Serializable {

    private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();
    private int width;
    private int height;

    public XYLayout() {
    }

    /** A layout whose preferred size is the given one (0: the extent of the components). */
    public XYLayout(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    public void addLayoutComponent(Component comp, Object constr) {
        if (constr instanceof XYConstraints) {
            constraints.put(comp, (XYConstraints) constr);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private Rectangle bounds(Component comp) {
        XYConstraints c = constraints.get(comp);
        if (c == null) {
            c = new XYConstraints();
        }
        Dimension pref = comp.getPreferredSize();
        return new Rectangle(c.x, c.y, c.width > 0 ? c.width : pref.width, c.height > 0 ? c.height : pref.height);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            for (Component comp : parent.getComponents()) {
                if (comp.isVisible()) {
                    Rectangle r = bounds(comp);
                    comp.setBounds(in.left + r.x, in.top + r.y, r.w, r.h);
                }
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = 0;
            int h = 0;
            for (Component comp : parent.getComponents()) {
                if (comp.isVisible()) {
                    Rectangle r = bounds(comp);
                    w = Math.max(w, r.x + r.w);
                    h = Math.max(h, r.y + r.h);
                }
            }
            if (width > 0) {
                w = width;
            }
            if (height > 0) {
                h = height;
            }
            return new Dimension(in.left + w + in.right, in.top + h + in.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }

    private static final class Rectangle {
        final int x, y, w, h;
        Rectangle(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }
}
