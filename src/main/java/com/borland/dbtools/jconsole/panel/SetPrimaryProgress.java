/*
 * Progress dialog that makes the named mirror primary. It supplies the superclass with its
 * messages and help topic, and with a RepeatOptionsPanel for an interval and two options.
 * performTask passes those panel values to the data-source model and counts the task as done only
 * if the model reports success and the user has not cancelled. setModel must be called before the
 * intro text or the task is requested, since both use the model.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dbtools.jconsole.primetime.ConsoleHelp;
import com.borland.primetime.help.HelpTopic;

import javax.swing.JPanel;

/** A progress-dialog for Set Primary.
*/
public class SetPrimaryProgress extends AbstractProgressDialog
{
  protected boolean performTask()
  {
    try
      {
        // A non-numeric interval makes getIntervalMillis throw, and the catch below reports it
        // with the failure message and returns false.
        return model.setPrimaryMirror(mirrorName, mirrorId,
          optionsPanel.getIntervalMillis(),
          optionsPanel.isFirstOptionSelected(),
          optionsPanel.isSecondOptionSelected())
          && !isCancelled();
      }
    catch (Exception except)
      {
        ConsoleActions.errorMessage(getDoneErrorText(), except);
        return false;
      }
  }

  protected HelpTopic getHelpTopic()
  {
    return ConsoleHelp.TOPIC_SetPrimary;
  }

  protected JPanel getCustomPanel()
  {
    return optionsPanel;
  }

  protected String getDoneErrorText()
  {
    return Res.bundle.format(88, mirrorName);
  }

  protected String getDoneSuccessText()
  {
    return Res.bundle.format(41, mirrorName);
  }

  protected String getWaitText()
  {
    return Res.bundle.format(62, mirrorName);
  }

  protected String getIntroText()
  {
    // The intro message differs when the model has pending metadata changes.
    int key = (model.metaDataChangesPending()) ? 66 : 69;
    return Res.bundle.format(key, mirrorName);
  }

  public void setModel(DataSourceModel aModel)
  {
    model = aModel;
  }

  public SetPrimaryProgress(String aMirrorName, long aMirrorId)
  {
    super(Res.getString(13));

    mirrorName = aMirrorName;
    mirrorId = aMirrorId;
  }

  private RepeatOptionsPanel optionsPanel;
  private String mirrorName;
  private long mirrorId;

  {
    // Built in an instance initializer so the panel exists whichever constructor runs.
    optionsPanel = new RepeatOptionsPanel();
  }

  private DataSourceModel model;
}
