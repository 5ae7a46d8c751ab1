/*
 * The listener adapters of the console's frame and panels: each forwards its event to the
 * handler method of the component that created it.
 */
package com.borland.dbtools.console;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.Variant;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    ConsoleFrame adaptee;
    WindowCloseListener(ConsoleFrame adaptee) { this.adaptee = adaptee; }
    public void windowClosing(WindowEvent e) { adaptee.onWindowClosing(e); }
    public void windowDeactivated(WindowEvent e) { adaptee.onWindowDeactivated(e); }
}

class ExitListener implements ActionListener {
    ConsoleFrame adaptee;
    ExitListener(ConsoleFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuFileExit_actionPerformed(e); }
}

class AboutListener implements ActionListener {
    ConsoleFrame adaptee;
    AboutListener(ConsoleFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuHelpAbout_actionPerformed(e); }
}

class OpenListener implements ActionListener {
    ConsoleFrame adaptee;
    OpenListener(ConsoleFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onConnect(e); }
}

class CloseListener implements ActionListener {
    ConsoleFrame adaptee;
    CloseListener(ConsoleFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onDisconnect(e); }
}

class AddListener implements ActionListener {
    ConsoleFrame adaptee;
    AddListener(ConsoleFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onAddDataSource(e); }
}

class RemoveListener implements ActionListener {
    ConsoleFrame adaptee;
    RemoveListener(ConsoleFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onDropDataSource(e); }
}

class NewDataSourceListener implements ActionListener {
    ConsoleFrame adaptee;
    NewDataSourceListener(ConsoleFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onCreateDataSource(e); }
}

class MirrorPanelSaveListener implements ActionListener {
    MirrorPanel adaptee;
    MirrorPanelSaveListener(MirrorPanel adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onSave(e); }
}

class MirrorPanelCancelListener implements ActionListener {
    MirrorPanel adaptee;
    MirrorPanelCancelListener(MirrorPanel adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onCancel(e); }
}

class MirrorPanelSyncListener implements ActionListener {
    MirrorPanel adaptee;
    MirrorPanelSyncListener(MirrorPanel adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onSync(e); }
}

class MirrorPanelSyncAllListener implements ActionListener {
    MirrorPanel adaptee;
    MirrorPanelSyncAllListener(MirrorPanel adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.onSyncAll(e); }
}

/** The panel has no handler for "set as primary": the button does nothing. */
class MirrorPanelSetPrimaryListener implements ActionListener {
    MirrorPanel adaptee;
    MirrorPanelSetPrimaryListener(MirrorPanel adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { }
}

class MirrorPanelDataChangeListener implements DataChangeListener {
    MirrorPanel adaptee;
    MirrorPanelDataChangeListener(MirrorPanel adaptee) { this.adaptee = adaptee; }
    public void dataChanged(DataChangeEvent e) { adaptee.onDataChange(e); }
    public void postRow(DataChangeEvent e) { }
}

class MirrorPanelNavigationListener implements NavigationListener {
    MirrorPanel adaptee;
    MirrorPanelNavigationListener(MirrorPanel adaptee) { this.adaptee = adaptee; }
    public void navigated(NavigationEvent e) { adaptee.onNavigation(e); }
}

class SqlPanelComponentListener extends ComponentAdapter {
    SqlPanel adaptee;
    SqlPanelComponentListener(SqlPanel adaptee) { this.adaptee = adaptee; }
    public void componentShown(ComponentEvent e) { adaptee.onComponentShown(e); }
}

class TreeDataChangeListener implements DataChangeListener {
    TreePanel adaptee;
    TreeDataChangeListener(TreePanel adaptee) { this.adaptee = adaptee; }
    public void dataChanged(DataChangeEvent e) { adaptee.onDataSourceChanged(e); }
    public void postRow(DataChangeEvent e) { }
}

class MirrorChangeListener implements DataChangeListener {
    TreePanel adaptee;
    MirrorChangeListener(TreePanel adaptee) { this.adaptee = adaptee; }
    public void dataChanged(DataChangeEvent e) { adaptee.onMirrorChanged(e); }
    public void postRow(DataChangeEvent e) { }
}

class DataSourceNameListener implements ColumnChangeListener {
    DataSourceModule adaptee;
    DataSourceNameListener(DataSourceModule adaptee) { this.adaptee = adaptee; }
    public void changed(DataSet dataSet, Column column, Variant value) { adaptee.postSet(dataSet, column, value); }
    public void validate(DataSet dataSet, Column column, Variant value) { }
}

class DataSourceNavigationListener implements NavigationListener {
    DataSourceModule adaptee;
    DataSourceNavigationListener(DataSourceModule adaptee) { this.adaptee = adaptee; }
    public void navigated(NavigationEvent e) { adaptee.onNavigation(e); }
}
