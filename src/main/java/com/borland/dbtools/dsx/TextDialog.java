/*
 * Puts a non-editable text area inside a scroll pane, with a strip below holding a Close button.
 * The constructor enables window events before initComponents runs, so processWindowEvent sees
 * window closing. The Close button disposes the dialog, while closing the window only hides it.
 */
package com.borland.dbtools.dsx;

import com.borland.dbtools.common.ButtonStrip;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Non-modal dialog showing read-only text with a Close button. Closing the
 * window only hides it.
 */

class TextDialog extends JDialog
{
    JButton closeButton;
    JTextArea textArea;
    JScrollPane scrollPane;
    ButtonStrip buttonStrip;
    Frame owner;
    BorderLayout borderLayout = new BorderLayout();

    /**
     * Disposes the dialog, unlike closing the window, which only hides it.
     */
    void onClose( ActionEvent ae )
    {
        dispose();
    }

    /**
     * The preferred size is fixed whatever the text length; longer text scrolls inside the scroll
     * pane.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension( 400, 160);
    }

   protected void processWindowEvent(WindowEvent e)
   {
      // The window is hidden before the event passes to the superclass, so normal window-event
      // handling still runs afterwards.
      if(e.getID() == WindowEvent.WINDOW_CLOSING)
         setVisible(false);
      super.processWindowEvent(e);
   }


    void initComponents() throws Exception
    {
        closeButton.setText(Res.bundle.getString(56));
        closeButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                onClose( ae );
            }
        } );
        closeButton.setMnemonic(Res.bundle.getString(135).charAt(0));
        getContentPane().setLayout(borderLayout);
        textArea.setEditable(false);
        getContentPane().add(scrollPane,  BorderLayout.CENTER);
        getContentPane().add(buttonStrip,  BorderLayout.SOUTH);
        buttonStrip.add(closeButton);
        // The text area becomes the scroll pane's view, so it scrolls when its content is larger
        // than 400 by 160.
        scrollPane.getViewport().add(textArea);
    }

    public TextDialog( Frame owner, String title )
    {
        super(owner, title, false);
        this.owner = owner;
        // Enables window events so that processWindowEvent receives them even when no window
        // listener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            initComponents();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    {
        // Instance initializer: it runs before the constructor body, so initComponents finds every
        // component already created.
        buttonStrip = new ButtonStrip();
        scrollPane = new JScrollPane();
        textArea = new JTextArea();
        closeButton = new JButton();
    }
}
