/*
 * Stand-in for the IDE framework's viewer base: builds the viewer and structure components once,
 * on first request.
 */
package com.borland.primetime.viewer;

import com.borland.primetime.ide.Context;
import com.borland.primetime.ide.NodeViewer;
import javax.swing.JComponent;

public abstract class AbstractNodeViewer implements NodeViewer {
  protected Context context;
  private JComponent viewerComponent;
  private JComponent structureComponent;
  private boolean structureCreated;

  public AbstractNodeViewer(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  public abstract JComponent createViewerComponent();

  public JComponent createStructureComponent() {
    return null;
  }

  public JComponent getViewerComponent() {
    if (viewerComponent == null) {
      viewerComponent = createViewerComponent();
    }
    return viewerComponent;
  }

  public JComponent getStructureComponent() {
    if (!structureCreated) {
      structureCreated = true;
      structureComponent = createStructureComponent();
    }
    return structureComponent;
  }

  public String getViewerDescription() {
    return getViewerTitle();
  }

  public void viewerActivated(boolean activated) {
  }

  public void browserActivated() {
  }

  public void releaseViewer() {
  }
}
