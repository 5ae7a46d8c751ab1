/*
 * Progress dialog that updates one named mirror through the data-source model. Every message is
 * formatted around the mirror name, including the title passed to the superclass. The task
 * succeeds only if the model reports success and the user has not cancelled. The intro text varies
 * with pending metadata changes, so setModel must be called before either the intro or the task.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleHelp;
import com.borland.primetime.help.HelpTopic;

import javax.swing.JPanel;

/** A progress-dialog for synchronize-mirror.
*/
public class SynchronizeMirrorProgress extends AbstractProgressDialog
{
  protected HelpTopic getHelpTopic()
  {
    return ConsoleHelp.TOPIC_SyncMirror;
  }

  protected JPanel getCustomPanel()
  {
    return null;
  }

  protected String getDoneErrorText()
  {
    return Res.bundle.format(11, mirrorName);
  }

  protected String getDoneSuccessText()
  {
    return Res.bundle.format(30, mirrorName);
  }

  protected boolean performTask()
  {
    return model.updateMirror(mirrorName) && !isCancelled();
  }

  protected String getWaitText()
  {
    return Res.bundle.format(61, mirrorName);
  }

  protected String getIntroText()
  {
    int key = (model.metaDataChangesPending()) ? 82 : 34;
    return Res.bundle.format(key, mirrorName);
  }

  public void setModel(DataSourceModel aModel)
  {
    model = aModel;
  }

  public SynchronizeMirrorProgress(String aMirrorName)
  {
    super(Res.bundle.format(25, aMirrorName));

    mirrorName = aMirrorName;
  }

  private DataSourceModel model;
  private String mirrorName;
}
