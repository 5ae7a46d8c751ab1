/*
 * Dialog with OK, Cancel and Help buttons in a strip along the bottom and an empty GridBagLayout
 * panel in the center, plus a DataStore supplied through setDataStore. The instance initializer
 * creates the components. The no-argument constructor then arranges them through initComponents.
 * The Frame constructor passes the owner, a resource title and modality to JDialog and then
 * calls initComponents. Cancel disposes the dialog.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dbtools.common.ButtonStrip;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class UsersDialog extends JDialog {
    JPanel contentPanel = new JPanel();

    JPanel gridPanel;
    GridBagLayout gridBagLayout;
    JButton okButton;
    JButton cancelButton;
    JButton helpButton;
    ButtonStrip buttonStrip;
    BorderLayout borderLayout;

    /**
     * Null until setDataStore is called; it is kept as given.
     */
    private DataStore dataStore = null;

    void onHelp(ActionEvent e)
    {
    }

    void onCancel(ActionEvent e)
    {
        dispose();
    }

    void onOk(ActionEvent e)
    {
    }

    public void setDataStore(DataStore ds)
    {
        dataStore = ds;
    }

    /**
     * Adds the buttons to the strip in the order OK, Cancel, Help. The strip goes to the south and
     * the grid panel to the center of contentPanel, which fills the content pane.
     */
    private void initComponents() throws Exception {
        contentPanel.setLayout(borderLayout);
        helpButton.setText(Res.bundle.getString(300));
        helpButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onHelp(e);
            }
        } );
        cancelButton.setText(Res.bundle.getString(119));
        cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                onCancel( e );
            }
        } );
        okButton.setText(Res.bundle.getString(27));
        okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                onOk( e );
            }
        } );
        gridPanel.setLayout( gridBagLayout );

        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(buttonStrip,  BorderLayout.SOUTH);
        buttonStrip.add(okButton, null);
        buttonStrip.add(cancelButton, null);
        buttonStrip.add(helpButton, null);
        contentPanel.add( gridPanel, BorderLayout.CENTER );
    }

    /**
     * Uses JDialog's no-argument constructor, which gives a dialog with no owner that is not
     * modal. Exceptions during setup are printed.
     */
    public UsersDialog()
    {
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
        // Instance initializer: it runs before either constructor body, so the components exist
        // whichever constructor is used.
        borderLayout = new BorderLayout();
        buttonStrip = new ButtonStrip();
        helpButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();
        gridPanel = new JPanel();
        gridBagLayout = new GridBagLayout();
    }

    public UsersDialog(Frame frame)
    {
        super(frame, Res.bundle.getString(101), true);
        try
        {
            initComponents();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
