/*
 * Progress dialog that updates all mirrors through the data-source model, with no extra panel. The
 * task succeeds only when the model reports success and the user has not cancelled. The intro
 * message depends on whether metadata changes are pending, so setModel must be called before the
 * dialog asks for that message or runs the task.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleHelp;
import com.borland.primetime.help.HelpTopic;

import javax.swing.JPanel;

/** A progress-dialog for synchronize-all.
*/
public class SynchronizeAllProgress extends AbstractProgressDialog
{
  protected HelpTopic getHelpTopic()
  {
    return ConsoleHelp.TOPIC_SyncMirrorAll;
  }

  protected JPanel getCustomPanel()
  {
    return null;
  }

  protected String getDoneErrorText()
  {
    return Res.getString(57);
  }

  protected String getDoneSuccessText()
  {
    return Res.getString(18);
  }

  protected boolean performTask()
  {
    return model.updateMirrors() && !isCancelled();
  }

  protected String getWaitText()
  {
    return Res.getString(60);
  }

  protected String getIntroText()
  {
    return Res.getString((model.metaDataChangesPending()) ? 46 : 40);
  }

  public void setModel(DataSourceModel aModel)
  {
    model = aModel;
  }

  public SynchronizeAllProgress()
  {
    super(Res.getString(17));
  }

  private DataSourceModel model;
}
