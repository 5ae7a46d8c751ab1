package com.borland.dbtools.jconsole;

import static org.junit.Assert.*;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserFile;
import com.borland.primetime.ide.ProjectView;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;

/** Job 1: a new data-source file, its data sources added in the console, saved, closed and opened again. */
public class DataSourceFileTest {
  @Test
  public void newFileIsSavedAndOpensAgain() throws Exception {
    Browser browser = ConsoleFixture.browser();
    File file = ConsoleFixture.newFile("job1");
    DataSourceSetProject project = ConsoleFixture.open(file);
    // a new file starts with one data source
    assertEquals(1, project.getChildren().length);
    ConsoleFixture.edt(() -> {
      browser.getProjectView().setSelectedNode(project);
      ConsoleActions.ACTION_NewDataSource.update(browser);
      assertTrue(ConsoleActions.ACTION_NewDataSource.isEnabled());
      ConsoleActions.ACTION_NewDataSource.actionPerformed(browser);
      return null;
    });
    assertEquals(2, project.getChildren().length);
    assertTrue(project.isModified());

    ConsoleFixture.edt(() -> {
      BrowserFile.ACTION_ProjectSave.actionPerformed(browser);
      browser.closeProject(project);
      return null;
    });
    assertFalse(Arrays.asList(ProjectView.getOpenProjects()).contains(project));
    assertTrue(file.length() > 0);

    DataSourceSetProject again = ConsoleFixture.open(file);
    assertNotSame(project, again);
    String[] names = {again.getChildren()[0].getDisplayName(), again.getChildren()[1].getDisplayName()};
    assertEquals(Arrays.asList("DataSource1", "DataSource2"), Arrays.asList(names));
    assertTrue(again.getChildren()[0] instanceof DataSourceNode);
  }
}
