/*
 * Stand-in for the component library's XYConstraints: the bounds a component
 * gets in an XYLayout. A width or height below 1 means the preferred one.
 */
package com.borland.jbcl.layout;

import java.io.Serializable;

public class XYConstraints implements Cloneable, Serializable {

    int x;
    int y;
    int width;
    int height;

    public XYConstraints() {
        this(0, 0, 0, 0);
    }

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    public Object clone() {
        return new XYConstraints(x, y, width, height);
    }

    public String toString() {
        return "XYConstraints[" + x + "," + y + "," + width + "," + height + "]";
    }
}
