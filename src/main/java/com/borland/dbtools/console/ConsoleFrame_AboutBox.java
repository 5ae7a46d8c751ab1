package com.borland.dbtools.console;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConsoleFrame_AboutBox extends JDialog implements ActionListener {
    /**
     * Root panel placed in the content pane; the info and button panels hang from it.
     */
    JPanel mainPanel = new JPanel();
    JPanel centerPanel;
    JPanel buttonPanel;
    JPanel westPanel;
    JPanel infoPanel;
    JButton okButton;
    JLabel productLabel;
    JLabel versionLabel;
    JLabel copyrightLabel;
    JLabel descriptionLabel;
    String productName;
    String version;
    String copyright;
    String description;
    BorderLayout dialogLayout;
    BorderLayout centerLayout;
    FlowLayout buttonLayout;
    GridLayout infoLayout;

    /**Constructor for the ConsoleFrame_AboutBox*/
    public ConsoleFrame_AboutBox(Frame parent) {
        // The dialog is owned by the given frame.
        super(parent);
        centerPanel = new JPanel();
        buttonPanel = new JPanel();
        westPanel = new JPanel();
        infoPanel = new JPanel();
        okButton = new JButton();
        productLabel = new JLabel();
        versionLabel = new JLabel();
        copyrightLabel = new JLabel();
        descriptionLabel = new JLabel();
        dialogLayout = new BorderLayout();
        centerLayout = new BorderLayout();
        buttonLayout = new FlowLayout();
        infoLayout = new GridLayout();
        // Product name and description start empty, so those two labels show no text.
        productName = "";
        version = "1.0";
        copyright = "Copyright (c) 2004";
        description = "";
        // Needed so processWindowEvent receives the closing event.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try  {
            initLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**Listens to events*/
    public void actionPerformed(ActionEvent e) {
        // Only the Ok button is registered with this listener; events from other sources are
        // ignored.
        if(e.getSource() == okButton)  {
            close();
        }
    }

    void close() {
        this.dispose();
    }

    /**Overridden so the dialog is disposed when the window is closed*/
    protected void processWindowEvent(WindowEvent e) {
        // The dialog is disposed before the event is passed on to listeners.
        if(e.getID() == WindowEvent.WINDOW_CLOSING)  {
            close();
        }
        super.processWindowEvent(e);
    }

    /**Builds the dialog's components*/
    private void initLayout() throws Exception {
        this.setTitle("About");
        mainPanel.setLayout(dialogLayout);
        centerPanel.setLayout(centerLayout);
        buttonPanel.setLayout(buttonLayout);
        // Shares the FlowLayout with buttonPanel; westPanel holds no components, and its 10-pixel
        // empty border only reserves space to the left of the labels.
        westPanel.setLayout(buttonLayout);
        westPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Four rows in one column, one per label, filled in the order they are added.
        infoLayout.setRows(4);
        infoLayout.setColumns(1);
        productLabel.setText(productName);
        versionLabel.setText(version);
        copyrightLabel.setText(copyright);
        descriptionLabel.setText(description);
        infoPanel.setLayout(infoLayout);
        // The 60-pixel left inset pushes the text away from the dialog's left edge.
        infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 60, 10, 10));
        okButton.setText("Ok");
        okButton.addActionListener(this);
        centerPanel.add(westPanel, BorderLayout.WEST);
        this.getContentPane().add(mainPanel, null);
        infoPanel.add(productLabel, null);
        infoPanel.add(versionLabel, null);
        infoPanel.add(copyrightLabel, null);
        infoPanel.add(descriptionLabel, null);
        centerPanel.add(infoPanel, BorderLayout.CENTER);
        buttonPanel.add(okButton, null);
        // Buttons sit at the bottom and the labels at the top, leaving the center region empty.
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(centerPanel, BorderLayout.NORTH);
        // The dialog can be resized even though its layout has no stretching center.
        this.setResizable(true);
    }
}
