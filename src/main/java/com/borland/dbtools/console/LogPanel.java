/*
 * Shows log text in a scrolling text area: buildLayout makes logArea the outputArea of a
 * TextAreaWriter and wraps that writer in logWriter, so text printed through logWriter goes to a
 * writer aimed at the area, which sits in a scroll pane filling the panel's center.
 */
package com.borland.dbtools.console;

import java.awt.BorderLayout;
import java.io.PrintWriter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogPanel extends JPanel {

    PrintWriter logWriter;
    TextAreaWriter logStream;
    JTextArea logArea;
    JScrollPane scrollPane;

    BorderLayout borderLayout = new BorderLayout();
    
    void buildLayout() throws Exception {
        this.setLayout(this.borderLayout);
        this.logStream.outputArea = this.logArea;
        this.logWriter = new PrintWriter(this.logStream);
        this.scrollPane.getViewport().add(this.logArea, null);
        this.add(this.scrollPane, BorderLayout.CENTER);
    }
    
    public LogPanel() {
        this.scrollPane = new JScrollPane();
        this.logArea = new JTextArea();
        this.logStream = new TextAreaWriter();
        
        try {
            this.buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
