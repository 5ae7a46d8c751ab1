/*
 * Scroll pane whose text area shows a procedure's text, or a placeholder from Res when that text
 * is empty.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureInfo;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ProcedureTextViewer extends JScrollPane implements ViewerHints
{
  JTextArea textArea = new JTextArea();

  /**
   * Component initialization
   * @throws Exception
   */
  private void initLayout() throws Exception
  {
    this.getViewport().add(textArea, null);
  }

  /**
   * Override of the <code>getTabText</code> method of the <code>ViewerHints</code> interface
   */
    public String getTabText()
    {
        return Res.bundle.getString(1);
    }

  public void setProcedure(ProcedureInfo procedure)
  {
    // getText() must not return null, since length() is called on it directly; an empty text
    // selects the Res entry at index 8 instead.
    if (procedure.getText().length() > 0)
    {
      textArea.setText(procedure.getText());
    }
    else
    {
      textArea.setText(Res.bundle.getString(8));
    }
  }

  /**
   * Constructor
   */
  public ProcedureTextViewer()
  {
    try
    {
      initLayout();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
