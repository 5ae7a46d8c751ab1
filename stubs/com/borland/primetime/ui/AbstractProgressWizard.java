/*
 * Stand-in for the IDE framework's progress wizard: a modal dialog that shows the intro text and a
 * custom panel; Start runs performTask on a worker thread while the wait text shows, Cancel asks
 * the task to stop (isCancelled), and the done text tells the outcome.
 */
package com.borland.primetime.ui;

import com.borland.primetime.help.HelpManager;
import com.borland.primetime.help.HelpTopic;
import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractProgressWizard extends DefaultDialog {
  private final JLabel text = new JLabel();
  private final JButton startButton = new JButton("Start");
  private final JButton cancelButton = new JButton("Cancel");
  private final JButton helpButton = new JButton("Help");
  private volatile boolean cancelled;
  private volatile boolean running;
  private Thread worker;
  private boolean succeeded;

  public AbstractProgressWizard(String title) {
    super(null, title, true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        cancel();
      }
    });
    startButton.addActionListener(e -> start());
    cancelButton.addActionListener(e -> cancel());
    helpButton.addActionListener(e -> HelpManager.showHelp(getHelpTopic(), this));
  }

  protected abstract boolean performTask();

  protected abstract HelpTopic getHelpTopic();

  protected abstract JPanel getCustomPanel();

  protected abstract String getDoneErrorText();

  protected abstract String getDoneSuccessText();

  protected abstract String getWaitText();

  protected abstract String getIntroText();

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean isSucceeded() {
    return succeeded;
  }

  public void show() {
    getContentPane().removeAll();
    getContentPane().setLayout(new BorderLayout());
    text.setText("<html>" + getIntroText() + "</html>");
    text.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    getContentPane().add(text, BorderLayout.NORTH);
    JPanel custom = getCustomPanel();
    if (custom != null) {
      getContentPane().add(custom, BorderLayout.CENTER);
    }
    JPanel buttons = new JPanel();
    buttons.add(startButton);
    buttons.add(cancelButton);
    buttons.add(helpButton);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setDefaultButton(startButton);
    setCancelButton(cancelButton);
    pack();
    super.show();
  }

  /** Runs the task on a worker thread; the dialog shows the outcome when it ends. */
  public void start() {
    if (running || worker != null) {
      return;
    }
    running = true;
    cancelled = false;
    startButton.setEnabled(false);
    text.setText("<html>" + getWaitText() + "</html>");
    worker = new Thread(() -> {
      boolean ok = false;
      try {
        ok = performTask();
      } finally {
        final boolean result = ok;
        SwingUtilities.invokeLater(() -> finished(result));
      }
    }, getTitle());
    worker.start();
  }

  private void finished(boolean ok) {
    running = false;
    succeeded = ok;
    text.setText("<html>" + (ok ? getDoneSuccessText() : getDoneErrorText()) + "</html>");
    cancelButton.setText("Close");
    pack();
  }

  private void cancel() {
    if (running) {
      cancelled = true;
    } else {
      dispose();
    }
  }
}
