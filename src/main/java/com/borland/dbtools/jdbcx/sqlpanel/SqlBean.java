/*
 * Provides a split panel where the user types or loads SQL text, runs it against a Database, and
 * sees the final statement's rows in a navigable table below. Execution splits the text into
 * statements with a StatementTokenizer and runs them one by one inside a single transaction with
 * auto-commit off, committing only if every statement succeeds. Only the last statement fills the
 * result table: a SELECT goes through a live QueryDataSet when the preference allows it, otherwise
 * the result is a read-only copy of a JDBC result set or an update-count dialog. Executed texts go
 * into a history shared by all instances, browsed with Previous and Next, and the error position
 * of a failing statement is selected in the editor. setDatabase must supply a connection before
 * Execute is used.
 */
package com.borland.dbtools.jdbcx.sqlpanel;

import com.borland.datastore.q2.QueryError;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.jdbcx.common.Preferences;
import com.borland.dbtools.jdbcx.dbviewers.ViewerHints;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.ConnectionUpdateAdapter;
import com.borland.dx.sql.dataset.ConnectionUpdateEvent;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.util.StatementTokenizer;
import com.borland.jb.util.ChainedException;
import com.borland.jb.util.ExceptionChain;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class SqlBean extends JSplitPane implements ViewerHints {
  JButton loadButton;
  JLabel sqlLabel;
  JTextField queryField;
  GridBagLayout unusedLayout;
  TitledBorder titledBorder;
  GridBagLayout topLayout;
  JPanel editorPanel;
  GridBagLayout editorLayout;
  GridBagLayout buttonLayout;
  JPanel buttonPanel;
  JdbNavToolBar navToolBar;
  JButton nextButton;
  JButton previousButton;
  JButton executeButton;
  /**
   * Position in the shared history currently shown; it is -1 when the history is empty and may
   * equal history.size(), which means the blank slot after the newest entry.
   */
  int historyIndex;
  /**
   * Static, so executed SQL is shared by every panel for the life of the JVM; each panel keeps its
   * own historyIndex into it.
   */
  static Vector history = new Vector();
  ConnectionUpdateAdapter connectionListener;
  /**
   * Set through setDatabase; it must be non-null before Execute is pressed.
   */
  Database database;
  BorderLayout borderLayout;
  GridBagLayout resultLayout;
  private static String lastFilePath = "";

  JPanel resultPanel;
  TableScrollPane tableScrollPane;
  JdbTable dataTable;
  JScrollPane sqlScrollPane;
  JPanel topPanel;
  JTextArea sqlArea = new JTextArea();
  private boolean keepComments;
  /**
   * True until the first setVisible call made while the pane is displayable applies the initial
   * divider split.
   */
  private boolean dividerPending;

  /**
   * Opens a file chooser at the previously loaded file and, on approval, replaces the editor text
   * with the file's contents; a read error is shown in a dialog and leaves whatever text was
   * appended up to that point.
   */
  void chooseSqlFile(ActionEvent e) {
    JFileChooser fc = new JFileChooser();

    // The remembered path is static, so every panel starts from the last file that any panel
    // loaded.
    if (lastFilePath.length() > 0) {
      File f = new File(lastFilePath);

      if (f.getParent() != null) {
        fc.setCurrentDirectory(new File(f.getParent()));
      }

      if (f.exists()) {
        fc.setSelectedFile(f);
      }
    }

    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    SqlAndDirectoriesFileFilter fileFilter = new
        SqlAndDirectoriesFileFilter();
    fc.addChoosableFileFilter(fileFilter);
    fc.setFileFilter(fileFilter);

    int returnVal = fc.showOpenDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      // Stored before reading, so even a file that fails to load becomes the next starting point.
      lastFilePath = fc.getSelectedFile().toString();

      FileReader reader = null;
      try {
        reader = new FileReader(lastFilePath);
        sqlArea.setText("");
        char[] buffer = new char[1024];

        // Reads chunks of up to 1024 characters while the reader reports more input, appending
        // only the count actually read.
        while (reader.ready()) {
          int count = reader.read(buffer);
          sqlArea.append(new String(buffer, 0, count));
        }
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(this, ex.toString(),
                                      Res.bundle.getString(6),
                                      JOptionPane.ERROR_MESSAGE);
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (Exception ex) {
          }
        }
      }
    } // else cancelled
  }

  /**
   * Empty text does nothing; otherwise the text is recorded in history before it runs, so even
   * failing SQL can be recalled.
   */
  void executeSql(ActionEvent e) {
    final String sql = sqlArea.getText();
    if (sql.length()>0) {
      addToHistory(sql);
      StatementTokenizer tok = new StatementTokenizer();
      // Begin/end blocks are not grouped into one statement, and whether comments stay with the
      // statements follows setKeepComments.
      tok.setRecognizeBeginEnd(false);
      tok.setKeepComments(keepComments);
      tok.setSQLString(sql);
      tok.setDatabase(database);

      runStatements(tok);
    }
  }

  private boolean runStatements(final StatementTokenizer tok) {
    boolean ok = true;
    boolean committed = false;
    // Saved so the connection's own auto-commit mode is restored after the batch; this call comes
    // before the try, so a database must already be set.
    boolean automaticCommitState = database.getAutoCommit();
    try {
      database.setAutoCommit(false);
      // Reading one statement ahead lets each call know whether it is the last one, which decides
      // whether it may fill the result table; the offset is the statement's start within the whole
      // editor text and is used to place error highlights.
      String thisStatement = tok.nextToken();
      int offset = tok.getCurrentTokenStartPosition();

      while (thisStatement != null) {
        String nextStatement = tok.nextToken();
        boolean isLast = (nextStatement == null);
        // For "insert ...; select ..." the insert runs with isLast false and the select with
        // isLast true; if the insert fails, the loop stops and the select never runs.
        boolean stmtOK = executeStatement(thisStatement,offset,isLast);
        if (stmtOK) {
          thisStatement = nextStatement;
          offset = tok.getCurrentTokenStartPosition();
        } else {
          ok = false;
          break;
        }
      }
      // Reached only when the loop ends without an exception, whether or not a statement failed.
      committed = true;
    } catch (Exception ex) {
      ok = false;
      JOptionPane.showMessageDialog(this, ex.toString(),
                                      Res.bundle.getString(6),
                                      JOptionPane.ERROR_MESSAGE);
    } finally {
      try {
        // Commits only when every statement succeeded; with a; b; c where b fails, the changes
        // made by a are rolled back and c never runs.
        if (committed && ok) {
          database.commit();
        } else {
          database.rollback();
        }
      } catch (Exception ex1) {
        ok = false;
        JOptionPane.showMessageDialog(this, ex1.toString(),
                                      Res.bundle.getString(6),
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    // Runs after the commit or rollback, so those act on the batch transaction before the original
    // mode returns.
    database.setAutoCommit(automaticCommitState);
    return ok && committed;
  }

  /**
   * A proportional divider location only takes effect once the pane is displayable, so the 55/45
   * split is applied on the first such call and afterwards left to the user.
   */
  public void setVisible(boolean aFlag) {
    super.setVisible(aFlag);
    if (dividerPending && isDisplayable()) {
      setDividerLocation(.55);
      dividerPending = false;
    }
  }

  /**
   * Only Previous is toggled; Next stays enabled so the user can always step past the end to a
   * blank editor.
   */
  void updateButtons() {
    previousButton.setEnabled(historyIndex > 0);
  }

  /**
   * Appends the text unless an identical string is already in the shared history; a repeat leaves
   * both the list and historyIndex unchanged.
   */
  void addToHistory(String sql) {
    boolean found = false;
    for (int xx = 0; xx < history.size(); xx++) {
      if (sql.equals((String) history.elementAt(xx))) {
        found = true;
        break;
      }
    }
    if (!found) {
      history.addElement(sql);
      historyIndex = history.size() - 1;
      updateButtons();
    }
  }

  /**
   * historyIndex can reach history.size(), a blank slot after the last entry: with three entries
   * and index 2, Next moves to 3 and clears the editor, and further presses stay at 3 and keep the
   * editor cleared.
   */
  void showNext(ActionEvent e) {
    if (historyIndex < history.size()) {
      historyIndex++;
    }
    if (historyIndex < history.size()) {
      sqlArea.setText((String) history.elementAt(historyIndex));
    } else {
      sqlArea.setText("");
    }
    updateButtons();
  }

  /**
   * At index 0 nothing happens; otherwise the editor shows the earlier entry and replaces any text
   * typed into it.
   */
  void showPrevious(ActionEvent e) {
    if (historyIndex > 0) {
      historyIndex--;
      sqlArea.setText((String) history.elementAt(historyIndex));
      updateButtons();
    }
  }

  /**
   * Converts a zero-based line/column coordinate in text to an integer offset.
   * Returns 0 if either coordinate is negative.
   */
  private int lineColumnToOffset(String text, int line, int col) {
    if (line < 0 || col < 0) {
      return 0; // abort
    }
    int offset = 0;
    for (++line; --line > 0; ) {
      offset = 1 + text.indexOf('\n', offset);
    }
    return offset + col;
  }

  /**
   * Searches the exception chain for a QueryError, descending into nested chains, and selects the
   * one character it points at. The error's 1-based line and column become a 0-based position
   * within the statement, which is then shifted by the statement's offset in the editor. Focus
   * returns to the editor whether or not a position was found.
   */
  void highlightError(int offset, Exception ex, final String sql) {
    QueryError qErr = null;
    // If we got an exception chain, try to scan for a QueryError object
    if (ex instanceof ChainedException) {
      ExceptionChain chain = ((ChainedException) ex).getExceptionChain();
      while (chain != null) {
        Throwable t = chain.getException();
        if (t instanceof QueryError) {
          qErr = (QueryError) t;
          break;
        }
        // A nested ChainedException replaces the current chain rather than continuing after it, so
        // links that follow it in the outer chain are not visited.
        if (t instanceof ChainedException) {
          chain = ((ChainedException) t).getExceptionChain();
        } else {
          chain = chain.getNext();
        }
      }
      if (qErr != null) {
        int endPos = offset +
            lineColumnToOffset(sql, qErr.getLineNumber()-1,
                               qErr.getColumnNumber()-1);
        sqlArea.setCaretPosition(endPos);
        // Setting and then moving the caret selects exactly one character at the reported
        // position.
        sqlArea.moveCaretPosition(endPos + 1);
      }
    }
    sqlArea.requestFocus();
  }

  /**
   * Runs one statement and returns false after reporting any error; it hides the table on every
   * call, but fills it or shows a count only when isLast is true.
   */
  boolean executeStatement(String thisStatement,int offset,boolean isLast) {
    boolean success = true;

    // Before executing each query, hide the table
    dataTable.setVisible(false);

    // The live path needs three things: the statement is the last one, the live-query preference
    // is on, and its lowercased text begins with "select"; text with spaces or comments before the
    // keyword takes the JDBC path.
    if (isLast && Preferences.getLiveQuery() && thisStatement.toLowerCase().
        startsWith("select")) {
      QueryDataSet qds = new QueryDataSet();

      // Transaction use for the live data set follows the preference and is set on the shared
      // database before the query opens.
      database.setUseTransactions(Preferences.getUseTransactions());

      try {
        qds.setMetaDataUpdate(31);
        qds.setQuery(new QueryDescriptor(database, thisStatement, null,
                                         true, Preferences.getLoadOption()));
        qds.executeQuery();

        // The data set is bound to both the table and the navigation toolbar, so both work on the
        // same rows.
        dataTable.setVisible(true);
        dataTable.setDataSet(qds);
        navToolBar.setDataSet(qds);
      } catch (Exception ex) {
        highlightError(offset, ex, thisStatement);
        // Exit is disallowed so the error dialog cannot close the application; the table stays
        // hidden after a failure.
        DBExceptionHandler.getInstance().setAllowExit(false);
        DBExceptionHandler.handleException(null, this, ex, true);
        success = false;
      }
    } else {

      Statement st = null;
      try {
        // Other statements go through a plain JDBC Statement on the database's connection, which
        // shares the transaction that runStatements opened with auto-commit off.
        st = database.getJdbcConnection().
            createStatement();
        boolean hasResultSet;
        hasResultSet = st.execute(thisStatement);
        int count = -1;
        if (!hasResultSet) {
          // For an update, the count fills the {0} of the success message, so 3 affected rows
          // produce that message with 3; the counts of earlier statements are discarded.
          count = st.getUpdateCount();
          // Only the very last statement affects the result table
          if (isLast) {
            dataTable.setVisible(false);
            JOptionPane.showMessageDialog(this, Res.bundle.format(4, String.valueOf(count)),
                                          Res.bundle.getString(6),
                                          JOptionPane.INFORMATION_MESSAGE);
          }
        } else {
          if (isLast) {
            ResultSet rs = st.getResultSet();
            // Only the last statement's result set is copied, into a StorageDataSet made
            // read-only; the results of earlier queries are not read.
            StorageDataSet sds = (StorageDataSet) database.resultSetToDataSet(
                rs);
            sds.setReadOnly(true); // results are not editable
            dataTable.setVisible(true);
            dataTable.setDataSet(sds);
            navToolBar.setDataSet(sds);
          }
        }
      } catch (Exception ex) {
        highlightError(offset, ex, thisStatement);
        DBExceptionHandler.getInstance().setAllowExit(false);
        DBExceptionHandler.handleException(null, this, ex, true);
        success = false;
      } finally {
        // Closed in every case, and a failure to close is ignored so it cannot replace the
        // statement's own result.
        if (st != null) {
          try {
            st.close();
          } catch (Exception ex) {
          }
        }
      }
    }

    return success;
  }

  /**
   * Applies localized texts and mnemonics, lays out the editor, the button column and the result
   * area, and wires the button listeners; the constructor must create every component field before
   * calling it.
   */
  private void initComponents() throws Exception {
    titledBorder = new TitledBorder("");
    this.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.setTopComponent(topPanel);
    this.setBottomComponent(resultPanel);
    topPanel.setLayout(topLayout);
    buttonPanel.setLayout(buttonLayout);
    executeButton.setText(Res.bundle.getString(15));
    // Each mnemonic is the first character of its bundle string.
    executeButton.setMnemonic(Res.bundle.getString(5).charAt(0));
    previousButton.setMnemonic(Res.bundle.getString(12).charAt(0));
    previousButton.setText(Res.bundle.getString(0));
    nextButton.setMnemonic(Res.bundle.getString(7).charAt(0));
    nextButton.setText(Res.bundle.getString(1));
    editorPanel.setLayout(editorLayout);

    // If we have a history, show its last entry
    historyIndex = history.size() - 1;
    if (historyIndex >= 0) {
      sqlArea.setText(history.elementAt(historyIndex).toString());
    }

    titledBorder.setTitle(Res.bundle.getString(13));
    sqlLabel.setText(Res.bundle.getString(9));
    sqlLabel.setDisplayedMnemonic(Res.bundle.getString(16).charAt(0));
    sqlLabel.setLabelFor(sqlArea);
    loadButton.setText(Res.bundle.getString(11));
    loadButton.setMnemonic(Res.bundle.getString(3).charAt(0));

    loadButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chooseSqlFile(e);
      }
    });

    topPanel.add(editorPanel, new
                 GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                    , GridBagConstraints.CENTER,
                                    GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 0), 0, 0));

    sqlScrollPane.getViewport().add(sqlArea, null);

    editorPanel.add(sqlLabel, new
                    GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(8, 8, 0, 0), 0, 0));

    editorPanel.add(sqlScrollPane, new
                    GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(1, 8, 4, 0), 0, 0));
    // The button column has no horizontal weight, so extra width goes to the editor.
    editorPanel.add(buttonPanel,
                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.VERTICAL,
                                           new Insets(1, 4, 0, 8), 0, 0));

    navToolBar.setFloatable(false);
    resultPanel.setLayout(resultLayout);

    resultPanel.add(navToolBar, new
                    GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    resultPanel.add(tableScrollPane, new
                    GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 8, 4, 8), 0, 0));
    tableScrollPane.getViewport().add(dataTable);

    // All buttons share one column of the button panel and are stacked by row.
    buttonPanel.add(executeButton,
                       new GridBagConstraints(19, 0, 1, 1, 0.5, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(previousButton, new
                    GridBagConstraints(19, 1, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(4, 0, 0, 0), 0, 0));
    buttonPanel.add(nextButton, new
                    GridBagConstraints(19, 2, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(4, 0, 0, 0), 0, 0));
    buttonPanel.add(loadButton, new
                    GridBagConstraints(19, 3, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(4, 0, 0, 0), 0, 0));
    // An empty filler panel with vertical weight takes the spare height, keeping the buttons at
    // the top.
    buttonPanel.add(new javax.swing.JPanel(), new
                    GridBagConstraints(19, 4, 1, 1, 0.0, 1.0
                                       , GridBagConstraints.SOUTH,
                                       GridBagConstraints.VERTICAL,
                                       new Insets(0, 0, 0, 0), 0, 0));

    // The result table stays hidden until a statement produces rows.
    dataTable.setVisible(false);
    this.previousButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showPrevious(e);
      }
    });
    this.nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showNext(e);
      }
    });
    this.executeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        executeSql(e);
      }
    });
    // Called after historyIndex is set, so Previous starts enabled only when earlier entries
    // exist.
    updateButtons();
    topPanel.validate();
  }

  // Viewer hints functions implementation
  public String getTabText() {
    return Res.bundle.getString(14);
  }

  /**
   * Read by executeSql for each new tokenizer, so a change applies to the next execution.
   */
  public void setKeepComments(boolean okToKeepComments) {
    keepComments = okToKeepComments;
  }

  /**
   * Moves a single, lazily created listener from the old database to the new one; passing the
   * current database does nothing, and passing null only detaches. When the connection closes, the
   * table and toolbar are unbound and the table is hidden, so no stale rows remain.
   */
  public void setDatabase(Database database) {
    if (database != this.database) {
      if (connectionListener == null) {
        connectionListener = new ConnectionUpdateAdapter() {
          public void connectionClosed(ConnectionUpdateEvent e) {
            dataTable.setDataSet(null);
            navToolBar.setDataSet(null);
            dataTable.setVisible(false);
          }
        };
      }
      if (this.database != null) {
        this.database.removeConnectionUpdateListener(connectionListener);
      }
      this.database = database;
      if (this.database != null) {
        this.database.addConnectionUpdateListener(connectionListener);
      }
    }
  }

  /**
   * Creates every component before initComponents, which uses them, and sets dividerPending so
   * setVisible applies the first split. Setup errors are only printed, which leaves a partly built
   * panel.
   */
  public SqlBean() {
    topPanel = new JPanel();
    sqlScrollPane = new JScrollPane();
    dataTable = new JdbTable();
    tableScrollPane = new TableScrollPane();
    resultPanel = new JPanel();
    resultLayout = new GridBagLayout();
    borderLayout = new BorderLayout();
    database = null;
    connectionListener = null;
    historyIndex = -1;
    executeButton = new JButton();
    previousButton = new JButton();
    nextButton = new JButton();
    navToolBar = new JdbNavToolBar();
    buttonPanel = new JPanel();
    buttonLayout = new GridBagLayout();
    editorLayout = new GridBagLayout();
    editorPanel = new JPanel();
    topLayout = new GridBagLayout();
    unusedLayout = new GridBagLayout();
    queryField = new JTextField();
    sqlLabel = new JLabel();
    loadButton = new JButton();

    dividerPending = true;

    try {
      initComponents();
    }

    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * FileFilter for SQL files
   */
  class SqlAndDirectoriesFileFilter extends FileFilter {

    public SqlAndDirectoriesFileFilter() {
    }

    public String getDescription() {
      return Res.bundle.getString(8);
    }

    /**
     * Directories are accepted so the user can navigate; files match when their full path,
     * lowercased, ends in .sql, so "Q.SQL" passes.
     */
    public boolean accept(File f) {
      boolean accepted;
      if (f.isDirectory()) {
        accepted = true;
      } else {
        String sqlExt = ".sql";
        String asStr = f.toString().toLowerCase();
        accepted = asStr.endsWith(sqlExt);
      }
      return accepted;
    }
  }
}
