/*
 * Shows a modal form for a TxManager's transaction log settings: two log directories, the maximum
 * number of open logs, the maximum log size, the check frequency, and the soft-commit and
 * record-status flags. The constructor calls initComponents, which wires the buttons, lays out the
 * grid and ends by calling loadFromManager to copy the manager's current values into the controls.
 * OK runs save, which checks the fields one at a time, focuses the first one that fails, and
 * writes values back to the manager only when every check passes. A successful save sets the flag
 * that isOK returns and then disposes the dialog. Cancel disposes without touching the manager.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.TxManager;
import com.borland.dbswing.JdbTextField;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.common.NumericFilterDocument;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TxManagerPropertiesDialog extends DefaultDialog
{
    /**
     * Loaded in the constructor before initComponents runs, so both browse buttons receive it.
     */
    private ImageIcon browseIcon;

    JPanel contentPanel = new JPanel();

    /**
     * Set only by ok after save succeeds, so it stays false after Cancel or after the window is
     * closed.
     */
    boolean confirmed;

    Frame owner;
    /**
     * The manager being edited: loadFromManager reads it and save writes to it directly.
     */
    TxManager txManager;
    JCheckBox softCommitBox;
    GridBagLayout unusedGridLayout;
    TitledBorder border;
    JCheckBox recordStatusBox;
    JdbTextField checkFrequencyField;
    JLabel checkFrequencyLabel;
    JdbTextField maxLogSizeField;
    JLabel maxLogSizeLabel;
    JdbTextField maxOpenLogsField;
    JLabel maxOpenLogsLabel;
    JButton browseBButton;
    JButton browseAButton;
    JdbTextField bLogDirField;
    JLabel bLogDirLabel;
    JdbTextField aLogDirField;
    JLabel aLogDirLabel;
    GridBagLayout gridBagLayout;
    JButton okButton;
    JButton cancelButton;
    JButton helpButton;
    JPanel centerPanel;
    JPanel buttonStrip;
    BorderLayout borderLayout;

    /**
     * Opens a directory-only chooser and starts it at the field's current path when that path
     * names an existing directory; otherwise the chooser uses its own default start. The field
     * text is replaced only on an approved selection, so cancelling the chooser leaves it
     * unchanged.
     */
    void chooseFile( JTextField field )
    {
        JFileChooser chooser = new JFileChooser();

        chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY);
        File dir = new File( field.getText() );
        // Without this check, a typed path that does not exist would be passed to the chooser as
        // its start directory.
        if( dir.isDirectory() && dir.exists())
        {
            chooser.setCurrentDirectory( dir );
        }
        int response = chooser.showOpenDialog( this );
        if( response == JFileChooser.APPROVE_OPTION )
        {
            field.setText( chooser.getSelectedFile().getPath());
        }
    }

    void browseBLogDir(ActionEvent e)
    {
        chooseFile( bLogDirField );
    }

    void browseALogDir(ActionEvent e)
    {
        chooseFile( aLogDirField );
    }

    void showHelp( ActionEvent e )
    {
        Help.invoke( this, 14 );
    }

    void cancel( ActionEvent e )
    {
        dispose();
    }

    /**
     * When save returns false the dialog stays open, and the failing field has already been given
     * focus for correction.
     */
    void ok(ActionEvent e)
    {
        if( save())
        {
            confirmed = true;
            dispose();
        }
    }

    /**
     * Empty or null text counts as valid because save stores empty directory text as null.
     * Non-empty text that is not an existing directory shows an error message and returns false.
     */
    boolean validateDirectory( JTextField field )
    {
        boolean valid = true;
        String text = field.getText();
        if( text != null && text.length() > 0 )
        {
            File dir = new File( text );
            if( ! dir.isDirectory() || ! dir.exists())
            {
                DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(344), 2);
                valid = false;
            }
        }
        return( valid );
    }

    /**
     * Both bounds are inclusive: with min 2 and max 16, the value 16 passes and 17 fails. The
     * message for msgID is formatted with min and max as its arguments.
     */
    boolean validateRange( int size, int min, int max, int msgID )
    {
        boolean valid = true;

        if( size > max || size < min )
        {
            DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.format(msgID, new Integer(min),new Integer(max)), 2);
            valid = false;
        }
        return( valid );
    }

    /**
     * Checks only a lower bound, and the message is formatted with min alone.
     */
    boolean validateMinimum( int size, int min, int msgID )
    {
        boolean valid = true;

        if( size < min )
        {
            DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.format(msgID, new Integer(min)), 2);
            valid = false;
        }
        return( valid );
    }

    private int parseField( JTextField field )
    {
        try
        {
            return( Integer.parseInt( field.getText()));
        }
        catch( NumberFormatException e )
        {
            // Below every minimum, so the field's own check fails and focuses it.
            return( Integer.MIN_VALUE );
        }
    }

    /**
     * Checks run in a fixed order: max log size, check frequency, max open logs, A directory, B
     * directory. The first failure stops the chain and focuses that field. Nothing reaches the
     * manager until all five checks pass. Returns true only when every check and every setter
     * succeeds.
     */
    boolean save()
    {
        boolean valid = false;

        int maxLogSize = parseField( maxLogSizeField );
        // 128 * 1024 is 131072, so an entry of 131071 is rejected and 131072 is accepted.
        if( validateMinimum( maxLogSize, 128 * 1024, 336 ))
        {
            int checkFrequency = parseField( checkFrequencyField );
            // Any parsed int is at most Integer.MAX_VALUE, so only the lower bound of 8192 can
            // actually fail here.
            if( validateRange( checkFrequency, 8192, Integer.MAX_VALUE, 152))
            {
                int maxOpenLogs = parseField( maxOpenLogsField );
                if( validateRange( maxOpenLogs, 2, 16, 67 ))
                {
                    if( validateDirectory( aLogDirField ))
                    {
                        if( validateDirectory( bLogDirField ))
                        {
                            // Set before the setters run so that the catch block can turn it back
                            // to false if one of them throws.
                            valid = true;

                            try
                            {
                                String aLogDir = aLogDirField.getText();
                                // An empty field becomes null, which matches validateDirectory
                                // accepting empty text.
                                if( aLogDir.length() == 0 )
                                    aLogDir = null;
                                txManager.setALogDir( aLogDir );

                                String bLogDir = bLogDirField.getText();
                                if( bLogDir.length() == 0 )
                                    bLogDir = null;
                                txManager.setBLogDir( bLogDir );

                                // If any setter throws, the setters before it have already taken
                                // effect and the ones after it are skipped.
                                txManager.setCheckFrequency( checkFrequency );
                                txManager.setMaxOpenLogs( maxOpenLogs );
                                txManager.setMaxLogSize( maxLogSize );
                                txManager.setRecordStatus( recordStatusBox.isSelected());
                                txManager.setSoftCommit( softCommitBox.isSelected());
                            }
                            catch( Exception e )
                            {
                                // The exception text is shown and false is returned, so ok keeps
                                // the dialog open.
                                DataStoreExplorerController.displayMessage(Res.bundle.getString(55), e.toString(), 2);
                                valid = false;
                            }
                        }
                        else
                            bLogDirField.requestFocus();
                    }
                    else
                        aLogDirField.requestFocus();
                }
                else
                    maxOpenLogsField.requestFocus();
            }
            else
                checkFrequencyField.requestFocus();
        }
        else
            maxLogSizeField.requestFocus();
        return( valid );
    }

    /**
     * Copies the manager's current values into the controls, turning the numeric values into
     * decimal text with String.valueOf. It runs as the last step of initComponents, after every
     * control has been created.
     */
    void loadFromManager()
    {
        aLogDirField.setText( txManager.getALogDir());
        bLogDirField.setText( txManager.getBLogDir());
        maxLogSizeField.setText( String.valueOf( txManager.getMaxLogSize()));
        checkFrequencyField.setText( String.valueOf( txManager.getCheckFrequency()));
        maxOpenLogsField.setText( String.valueOf( txManager.getMaxOpenLogs()));
        recordStatusBox.setSelected( txManager.isRecordStatus());
        softCommitBox.setSelected( txManager.isSoftCommit());
    }

    /**
     * Turns off the popup menu on each text field, sets labels and mnemonics, wires each button to
     * its handler, builds the layout, and finally loads the manager's values.
     */
    void initComponents() throws Exception
    {
        aLogDirField.setEnablePopupMenu( false );
        bLogDirField.setEnablePopupMenu( false );
        maxOpenLogsField.setEnablePopupMenu( false );
        maxLogSizeField.setEnablePopupMenu( false );
        checkFrequencyField.setEnablePopupMenu( false );

        // Both directory fields sit in grid column 3, so this width also sets how wide the B
        // directory field is laid out.
        aLogDirField.setColumns( 15 );

        contentPanel.setLayout( borderLayout );
        centerPanel.setLayout( gridBagLayout );
        helpButton.setText(Res.bundle.getString(300));
        helpButton.addActionListener( new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                showHelp( e );
            }
        } );
        cancelButton.setText(Res.bundle.getString(119));
        cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                cancel( e );
            }
        } );
        okButton.setText(Res.bundle.getString(27));
        aLogDirLabel.setText(Res.bundle.getString(172));
        // Each mnemonic is the first character of a resource string. setLabelFor makes the
        // mnemonic move focus to the paired field.
        aLogDirLabel.setDisplayedMnemonic(Res.bundle.getString(309).charAt(0));
        aLogDirLabel.setLabelFor(aLogDirField);
        bLogDirLabel.setText(Res.bundle.getString(166));
        bLogDirLabel.setDisplayedMnemonic(Res.bundle.getString(26).charAt(0));
        bLogDirLabel.setLabelFor(bLogDirField);
        browseAButton.setIcon(browseIcon);
        browseAButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                browseALogDir( e );
            }
        } );
        browseBButton.setIcon(browseIcon);
        maxOpenLogsLabel.setText(Res.bundle.getString(323));
        maxOpenLogsLabel.setDisplayedMnemonic(Res.bundle.getString(318).charAt(0));
        maxOpenLogsLabel.setLabelFor(maxOpenLogsField);
        maxLogSizeLabel.setText(Res.bundle.getString(60));
        maxLogSizeLabel.setDisplayedMnemonic(Res.bundle.getString(359).charAt(0));
        maxLogSizeLabel.setLabelFor(maxLogSizeField);
        checkFrequencyLabel.setText(Res.bundle.getString(361));
        checkFrequencyLabel.setDisplayedMnemonic(Res.bundle.getString(143).charAt(0));
        checkFrequencyLabel.setLabelFor(checkFrequencyField);
        softCommitBox.setText(Res.bundle.getString(290));
        softCommitBox.setMnemonic(Res.bundle.getString(125).charAt(0));
        recordStatusBox.setText(Res.bundle.getString(355));
        recordStatusBox.setMnemonic(Res.bundle.getString(373).charAt(0));
        browseBButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                browseBLogDir( e );
            }
        } );
        okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ok( e );
            }
        } );

        // The numeric fields form label-over-field pairs in column 0, rows 0 to 5. The directory
        // pairs use column 3, with their browse buttons in column 4. The check boxes share row 6.
        getContentPane().add(contentPanel);
        buttonStrip.add(okButton);
        buttonStrip.add(cancelButton);
        buttonStrip.add(helpButton);
        contentPanel.add( buttonStrip, BorderLayout.SOUTH );
        contentPanel.add( centerPanel, BorderLayout.CENTER );
        // Row One
        centerPanel.add(maxOpenLogsLabel,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 0), 0, 0));
        centerPanel.add(maxOpenLogsField,     new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 0), 0, 0));
        // Row Two
        centerPanel.add(maxLogSizeLabel,      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
        centerPanel.add(maxLogSizeField,      new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 0), 0, 0));
        // Row Three
        centerPanel.add(checkFrequencyLabel,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
        centerPanel.add(checkFrequencyField,  new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 0), 0, 0));
        // Log directories, second column
        centerPanel.add(aLogDirLabel,         new GridBagConstraints(3, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));
        centerPanel.add(aLogDirField,         new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 0), 0, 0));
        centerPanel.add(browseAButton,        new GridBagConstraints(4, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 4, 0, 8), 0, 0));
        centerPanel.add(bLogDirLabel,         new GridBagConstraints(3, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
        centerPanel.add(bLogDirField,         new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 0), 0, 0));
        centerPanel.add(browseBButton,        new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 4, 0, 8), 0, 0));
        // Row Six
        centerPanel.add(softCommitBox,        new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
        centerPanel.add(recordStatusBox,      new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 8, 0, 8), 0, 0));
        // An empty panel with weighty 1.0 in row 7 takes up extra vertical space, which keeps the
        // rows above it packed at the top.
        centerPanel.add(new JPanel(),         new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        setDefaultButton( okButton );
        setCancelButton( cancelButton );
        setHelpButton( helpButton );

        // Must come after the components are created and added, so it is the last step.
        loadFromManager();
    }

    /**
     * Read after the modal dialog returns; true only if OK was pressed and save succeeded.
     */
    public boolean isOK()
    {
        return( confirmed );
    }

    /**
     * Modal dialog. The instance initializer block runs before this body, so every component
     * exists by the time initComponents is called. Exceptions from setup are printed, and the
     * dialog is still constructed.
     */
    public TxManagerPropertiesDialog( Frame owner, TxManager txManager )
    {
        super( owner, Res.bundle.getString(136), true );
        this.txManager = txManager;
        this.owner = owner;
        browseIcon = new ImageIcon(getClass().getResource("image/dotdotdot.gif"));
        
        try
        {
            initComponents();
            // Sizes the dialog to the preferred sizes of its laid-out components.
            pack();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    {
        // Instance initializer: it runs after the superclass constructor and before the
        // constructor body, creating every component that initComponents configures.
        borderLayout = new BorderLayout();
        buttonStrip = new ButtonStrip();
        centerPanel = new JPanel();
        helpButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();
        gridBagLayout = new GridBagLayout();
        aLogDirLabel = new JLabel();
        aLogDirField = new JdbTextField();
        bLogDirLabel = new JLabel();
        bLogDirField = new JdbTextField();
        browseAButton = new JButton();
        browseBButton = new JButton();
        maxOpenLogsLabel = new JLabel();
        // Each of the three numeric fields gets its own NumericFilterDocument and starts with
        // empty text.
        maxOpenLogsField = new JdbTextField( new NumericFilterDocument(), "", 0 );
        maxLogSizeLabel = new JLabel();
        maxLogSizeField = new JdbTextField( new NumericFilterDocument(), "", 0 );
        checkFrequencyLabel = new JLabel();
        checkFrequencyField = new JdbTextField( new NumericFilterDocument(), "", 0 );
        recordStatusBox = new JCheckBox();
        unusedGridLayout = new GridBagLayout();
        softCommitBox = new JCheckBox();
    }
}
