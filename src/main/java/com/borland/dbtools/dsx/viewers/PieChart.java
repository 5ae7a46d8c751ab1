/*
 * Draws a pseudo-3D pie chart: paint walks the cumulative end angles in sliceEnds, and drawSlice
 * fills each slice as a flattened ellipse sector, adding a darker rim band for the part of the
 * slice below the centre line. setSlices and resetSlices replace the two parallel arrays that
 * paint reads, so callers set slices and then trigger a repaint.
 */
package com.borland.dbtools.dsx.viewers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

class PieChart extends Component {
  /**
   * End angles in degrees, ascending; slice i spans from the previous end (0 for the first) up to
   * but not including sliceEnds[i], and is filled with sliceColors[i].
   */
  int[] sliceEnds = new int[0];
  Color[] sliceColors = new Color[0];

  public Dimension getPreferredSize() {
      return new Dimension(200, 150);
  }

  private void drawSlice(Graphics g, Color c, int fromAngle, int toAngle) {

    int mHeight = getSize().height;
    int mWidth = getSize().width;

    // height of the pie's rim in pixels
    int depth = 13;
    // vertical squash factor of the ellipse
    int FSF = 2;

    int xm = mWidth/2;
    int ym = (mHeight-depth)/2;

    // For a 200x150 component: xm=100, ym=(150-13)/2=68, radius=min(min(100,136)-5,150)=95, and
    // the vertical half-axis radius/FSF is 47.
    int radius = Math.min(Math.min(xm, ym*FSF) - 5, 150);

    int fX = (int)(xm + (-1)*radius * Math.cos(fromAngle*Math.PI/180));
    int fY = (int)(ym + (-1)*radius/FSF * Math.sin(fromAngle*Math.PI/180));

    double slope = (ym + (-1)*radius/FSF * Math.sin(fromAngle*Math.PI/180)) / (xm + (-1)*radius * Math.cos(fromAngle*Math.PI/180));

    Polygon pie = new Polygon();
    Polygon ringBot = new Polygon();

    int lastPointX = xm;
    int lastPointY = ym;

    pie.addPoint(lastPointX, lastPointY);

    // One vertex per whole degree; angle 0 is the left edge (x = xm - radius), 90 is the top, and
    // angles past 180 fall below the centre, the front side where the rim shows.
    for (int a=fromAngle; a < toAngle; a++)
    {
        pie.addPoint(
          (int)(xm + (-1)*radius * Math.cos(a*Math.PI/180)),
          (int)(ym + (-1)*radius/FSF * Math.sin(a*Math.PI/180))
        );
        if (a > 180) {
                ringBot.addPoint(
                   (int)(xm + (-1)*radius * Math.cos(a*Math.PI/180)),
                   (int)(ym + depth + (-1)*radius/FSF * Math.sin(a*Math.PI/180))
                        );
            }

    }

    g.setColor(c);
    g.fillPolygon(pie);

    g.setColor(Color.black);
    g.drawPolygon(pie);

    // The rim polygon needs at least two bottom points; it runs along the bottom edge collected
    // above, then back along the top edge from toAngle-1 down to max(fromAngle,180), then down a
    // vertical run of depth points to close it.
    if (ringBot.npoints > 1) {

        lastPointX = ringBot.xpoints[ringBot.npoints-1];
        lastPointY = ringBot.ypoints[ringBot.npoints-1];

        for (int jj = 0; jj < depth; jj++)
  	        ringBot.addPoint(lastPointX, lastPointY - 1);

        int flipStart = fromAngle;
        if (flipStart < 180) {
            flipStart = 180;
        }

        for (int a = toAngle-1; a >= flipStart; a--)
  	        ringBot.addPoint(
            (int)(xm + (-1)*radius * Math.cos(a*Math.PI/180)),
            (int)(ym + (-1)*radius/FSF * Math.sin(a*Math.PI/180))
                  );

        lastPointX = ringBot.xpoints[ringBot.npoints-1];
        lastPointY = ringBot.ypoints[ringBot.npoints-1];

        for (int jj = 0; jj < depth; jj++)
  	        ringBot.addPoint(lastPointX, lastPointY + jj);

        g.setColor(c.darker().darker());
        g.fillPolygon(ringBot);
        g.setColor(Color.black);
        g.drawPolygon(ringBot);
    }

  }

  public void paint(Graphics g) {
      int baseAngle = 0;	// starting at zero

      for (int i=0; i<sliceEnds.length; i++) {
          // Only the start angle carries over between calls; an end not greater than the previous
          // one draws nothing but the centre point.
          drawSlice(g, sliceColors[i], baseAngle, sliceEnds[i]);
          baseAngle = sliceEnds[i];
      }
  }

  /**
   * Copies both arrays; sliceColors must be at least as long as sliceEnds, or the copy loop throws
   * ArrayIndexOutOfBoundsException.
   */
  public void setSlices(int[] sliceEnds, Color[] sliceColors)
  {
      this.sliceEnds = new int[sliceEnds.length];
      this.sliceColors = new Color[sliceColors.length];

      for (int i=0; i<sliceEnds.length; i++) {
          this.sliceEnds[i] = sliceEnds[i];
          this.sliceColors[i] = sliceColors[i];
      }
  }

  public void resetSlices() {
        this.sliceEnds = new int[0];
        this.sliceColors = new Color[0];
  }
}
