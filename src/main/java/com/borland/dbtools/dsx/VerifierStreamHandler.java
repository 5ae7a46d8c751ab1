/*
 * Sends println(String) output to a JTextArea instead of the byte buffer behind the stream. After
 * each line it scrolls to the bottom and forces an immediate repaint with paintAll.
 */
package com.borland.dbtools.dsx;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

/**
 * A print stream whose println(String) output is appended to a text area.
 */

public class VerifierStreamHandler extends PrintStream
{
    JTextArea textArea;
    Component component;
    boolean needsInit = true;
    int limit;
    Component parentComponent = null;

    public void println( String string )
    {
        textArea.append( string + "\n" );
        Dimension dim = textArea.getPreferredSize();

        // The rectangle starts at the area's preferred height and runs 200 past it. For example, a
        // height of 300 gives a rectangle from y=300 with height 500, which lies past the end, so
        // scrolling lands at the bottom.
        Rectangle rect = textArea.getVisibleRect();
        double y = dim.getHeight();
        y += 200;
        rect.setRect( 0, dim.getHeight(), dim.getWidth(), y );
        textArea.scrollRectToVisible( rect );

        // On the first call only, the given component is repainted if there is one, and the text
        // area's parent is recorded. Later calls repaint only that recorded parent.
        if( needsInit )
        {
            if( component != null )
            {
                Graphics g = component.getGraphics();
                try {
                    component.paintAll(g);
                } finally {
                    if( g != null ) g.dispose();
                }
            }
            needsInit = false;
            parentComponent = textArea.getParent();
        }
        if( parentComponent != null )
        {
            try {
                Graphics g = parentComponent.getGraphics();
                try {
                    parentComponent.paintAll( g );
                } finally {
                    if( g != null ) g.dispose();
                }
            } catch( Exception e ) {
            }
        }
    }

    public VerifierStreamHandler( JTextArea textArea, Component component, int limit )
    {
        super( new ByteArrayOutputStream());
        this.textArea = textArea;
        this.limit = limit;
        this.component = component;
    }
}
