/*
 * Builds a SQL editing panel: an editor pane with SQL syntax scanning inside a scroll pane, a
 * line-number gutter in the row header, and a status view below. Clipboard, undo, search and
 * property actions are static and shared by every panel, and each one acts on the pane given as
 * context or else on the focused editor. Buffer navigation, execute and refresh actions belong to
 * each instance and forward to the buffer manager set by setBufferManager. The browser looks
 * actions up through getAction, mouse presses and releases open the context popup, and release
 * detaches the panel from the global editor state.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.jconsole.editor.AbstractBuffer;
import com.borland.dbtools.jconsole.editor.SQLScanner;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dbtools.jconsole.viewer.EditorStatusView;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.ActionPopupMenu;
import com.borland.primetime.actions.DelegateAction;
import com.borland.primetime.actions.DelegateHandler;
import com.borland.primetime.actions.UpdateAction;
import com.borland.primetime.editor.BasicStyleMap;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.editor.Gutter;
import com.borland.primetime.editor.SearchManager;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.ide.BrowserIcons;
import com.borland.primetime.properties.PropertyDialog;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class EditorPanel extends JPanel implements MouseListener, PropertyChangeListener, DelegateHandler {

  /**
   * Action groups built once in the static block; GROUP_Context holds the clipboard and properties
   * groups and backs every panel's popup menu.
   */
  protected static final ActionGroup GROUP_Properties;
  protected static final ActionGroup GROUP_Clipboard;
  protected static final ActionGroup GROUP_Context;

  //per-instance actions that delegate to the buffer manager
  public AbstractAction ACTION_Refresh;
  /**
   * Created in the constructor, so each panel has its own set; they can only be updated or run
   * once setBufferManager has supplied the buffer they forward to.
   */
  public AbstractAction ACTION_Execute;
  public AbstractAction ACTION_PrevBuffer;
  public AbstractAction ACTION_NextBuffer;

  /**
   * Shared by all panels; they are built in the static block and resolve their target pane on each
   * call, not once per panel.
   */
  public static BrowserAction ACTION_EditProperties;
  public static AbstractAction ACTION_SearchAgain;
  public static AbstractAction ACTION_SearchReplace;
  public static AbstractAction ACTION_DeleteSelection;
  public static AbstractAction ACTION_SelectAll;
  public static AbstractAction ACTION_Paste;
  public static AbstractAction ACTION_Copy;
  public static AbstractAction ACTION_Cut;
  public static AbstractAction ACTION_Redo;
  public static AbstractAction ACTION_Undo;
  /**
   * Opens the popup of the panel found from the event source, after making the browser's content
   * pane visible; when no panel is found nothing happens.
   */
  public static AbstractAction ACTION_ContextMenu = new UpdateAction() {
    public void actionPerformed(ActionEvent ae) {
      EditorPanel p = findPanel(ae.getSource());
      if (p != null) {
        Browser b = Browser.findBrowser(ae.getSource());
        if (b != null) {
          b.setContentPaneVisible(true);
        }
        p.showPopup();
      }
    }

    // Enabled only while the context pane, or the focused editor when the context is not a pane,
    // is showing on screen; with no pane it stays disabled.
    public void update(Object context) {
      enabled = false;
      EditorPane editor = getEditorPane(context);
      if (editor != null) {
        enabled = editor.isShowing();
      }
      super.setEnabled(enabled);
    }
  };
  /**
   * When true, the next mouse release is swallowed and the flag is cleared, so that release cannot
   * open the popup.
   */
  private boolean popupSuppressed;
  private EditorStatusView statusView;
  private AbstractBuffer bufferManager;
  private ActionPopupMenu popupMenu;

  /**
   * Builds the delegate table on first use, so the per-instance actions from the constructor must
   * already exist; a delegate with no entry yields null.
   */
  public Action getAction(DelegateAction action) {
    if (actionTable == null) {
      buildActionTable();
    }
    return (Action) actionTable.get(action);
  }

  /**
   * Any non-pane context, including null, resolves to the globally focused editor, which may
   * itself be null; the static actions rely on this to find their target.
   */
  public static EditorPane getEditorPane(Object context) {
    if (context instanceof EditorPane) {
      return (EditorPane) context;
    } else {
      return (EditorPane) EditorAction.getFocusedEditor();
    }
  }

  /**
   * Tries the context itself, then a pane's enclosing panel; otherwise falls back to the panel
   * enclosing the focused editor, and returns null when there is no such panel.
   */
  private static EditorPanel findPanelOf(Object context) {
    if (context instanceof EditorPanel) {
      return (EditorPanel) context;
    } else if (context instanceof EditorPane) {
      Container cont = SwingUtilities.getAncestorOfClass(EditorPanel.class, (EditorPane) context);
      if (cont instanceof EditorPanel) {
        return (EditorPanel) cont;
      }
    }
    Component focused = (Component) EditorAction.getFocusedEditor();
    Container cont = focused == null ? null : SwingUtilities.getAncestorOfClass(EditorPanel.class, focused);
    return cont instanceof EditorPanel ? (EditorPanel) cont : null;
  }

  /**
   * Static accessors that let the inner GutterWrapper and other classes in this package reach a
   * panel's private fields.
   */
  static StyleContext getStyleContext(EditorPanel ep){
    return ep.styleContext;
  }
  static JScrollPane getScrollPane(EditorPanel ep){
    return ep.scrollPane;
  }
  static Gutter getGutter(EditorPanel ep){
    return ep.gutter;
  }

  static AbstractBuffer getBufferManager(EditorPanel ep){
    return ep.bufferManager;
  }
  static EditorPanel findPanel(Object context) {
      return findPanelOf(context);
  }

  /**
   * Reopens the popup at a saved point; mousePressed queues it on the event thread.
   */
  class ShowPopupThread implements Runnable {
    Point point;

    public void run() {
      //executed after popup closes
      showPopup(point);
    }

    public ShowPopupThread(Point pt) {
      point = pt;
    }
  }

  /**
   * Skips showing when the target component is not visible, because showing a popup against an
   * invoker that is not on screen would fail.
   */
  private void showPopupAt(Component c, int x, int y) {
    if (!c.isVisible()) {
      return;
    }
    popupMenu.show(c, x, y);
  }

  public void showPopup() {
    // Keyboard-invoked form: places the menu 16 pixels right of the gutter and 16 pixels down from
    // the panel's corner, so a 40-pixel gutter gives (56, 16).
    showPopupAt(this, gutter.getWidth() + 16, 16);
  }

  protected void showPopup(Point pt) {
    // Mouse form: the point is in editor coordinates, as delivered by the editor's own mouse
    // events.
    showPopupAt(editor, pt.x, pt.y);
  }

  /**
   * Maps browser and console delegate keys to this panel's actions; select-all and the find dialog
   * and combo map straight to EditorActions, so they skip the enablement rules of the wrappers
   * here.
   */
  private void buildActionTable() {
    actionTable = new Hashtable();
    actionTable.put(Browser.DELEGATE_Undo, ACTION_Undo);
    actionTable.put(Browser.DELEGATE_Redo, ACTION_Redo);
    actionTable.put(Browser.DELEGATE_Cut, ACTION_Cut);
    actionTable.put(Browser.DELEGATE_Copy, ACTION_Copy);
    actionTable.put(Browser.DELEGATE_Paste, ACTION_Paste);
    actionTable.put(Browser.DELEGATE_Delete, ACTION_DeleteSelection);
    actionTable.put(Browser.DELEGATE_SelectAll, EditorActions.ACTION_SelectAll);
    actionTable.put(Browser.DELEGATE_SearchFind, EditorActions.ACTION_SearchDialog);
    actionTable.put(Browser.DELEGATE_SearchCombo, EditorActions.ACTION_SearchCombo);
    actionTable.put(Browser.DELEGATE_SearchAgain, ACTION_SearchAgain);
    actionTable.put(Browser.DELEGATE_SearchReplace, ACTION_SearchReplace);
    actionTable.put(Browser.DELEGATE_ContextMenu, ACTION_ContextMenu);
    actionTable.put(ConsoleActions.DELEGATE_NextBuffer, ACTION_NextBuffer);
    actionTable.put(ConsoleActions.DELEGATE_PrevBuffer, ACTION_PrevBuffer);
    actionTable.put(ConsoleActions.DELEGATE_Execute, ACTION_Execute);
    actionTable.put(ConsoleActions.DELEGATE_Refresh, ACTION_Refresh);

  }


  /**
   * Follows EditorManager settings so the status view and gutter keep up with the editor: a new
   * font is copied to the gutter, as layoutComponents does at start, and other property names are
   * ignored.
   */
  public void propertyChange(PropertyChangeEvent e) {
    String name = e.getPropertyName();
    if (name.equals("insertMode")) {
      statusView.setInsertMode(((Boolean) e.getNewValue()).booleanValue());
    } else if (name.equals("font")) {
      Font font = (Font) e.getNewValue();
      gutter.setFont(font);
    } else if (name.equals("showLineNumbers")) {
      // The gutter is revalidated before repainting, because its size can change when line numbers
      // are toggled.
      gutter.validate();
      gutter.repaint();
    }
  }

  public void mouseExited(MouseEvent mouseEvent) {
  }

  public void mouseEntered(MouseEvent mouseEvent) {
  }

  /**
   * Covers platforms whose popup trigger fires on release; triggers that fire on press are handled
   * in mousePressed.
   */
  public void mouseReleased(MouseEvent e) {
    if (popupSuppressed) {
      popupSuppressed = false;
      return;
    }

    if (e.isPopupTrigger()) {
      // Refreshing the popup's UI first keeps it in step with the current look and feel.
      SwingUtilities.updateComponentTreeUI(popupMenu);
      showPopup(e.getPoint());
    }
  }

  public void mousePressed(MouseEvent e) {
    editor.setLastAction(null);

    if (e.isPopupTrigger()) {
      SwingUtilities.updateComponentTreeUI(popupMenu);
      if (!popupMenu.isVisible()) {
        showPopup(e.getPoint());
      } else {
        //the popup is already showing: hide it and show it again later on the event thread
        try {
          popupMenu.setVisible(false);
          SwingUtilities.invokeLater(new ShowPopupThread(e.getPoint()));
        } catch (Exception ex) {
          Debug.printStackTrace();
        }
      }
    }

  }

  public void mouseClicked(MouseEvent mouseEvent) {
  }

  /**
   * Tears down in order: status view, then mouse and property listeners, then the global
   * focused-editor reference when it points at this pane, then the pane itself; the editor field
   * is null afterwards, so the panel must not be shown or used again.
   */
  public void release(Browser browser) {
    statusView.release();
    if (editor != null) {
      editor.removeMouseListener(this);
    }
    EditorManager.removePropertyChangeListener(this);
    EditorManager.removePropertyChangeListener(editor);
    // Clearing the global reference stops the static actions from targeting a released pane.
    if (EditorAction.getFocusedEditor() == editor) {
      EditorAction.setFocusedEditor(null);
    }
    if (editor != null) {
      editor.release();
    }
    editor = null;
  }

  /**
   * Filled lazily by buildActionTable; it stays null until the first getAction call.
   */
  private Hashtable actionTable;

  /**
   * Creates the pane, stores it in the editor field and returns it; it uses styleContext, which
   * its field initializer has already set because initializers run before the constructor body.
   */
  public EditorPane createEditor() {
    editor = (EditorPane) EditorManager.createEditor(null);
    Caret caret = editor.getCaret();
    // Forces a visible caret blinking every 500 milliseconds when the pane uses a DefaultCaret;
    // other carets are left as they are.
    if (caret instanceof DefaultCaret) {
      DefaultCaret dc = (DefaultCaret) caret;
      dc.setVisible(true);
      dc.setBlinkRate(500);
    }
    EditorDocument doc = (EditorDocument) editor.getDocument();
    // The style map and SQL scanner give the document SQL syntax colouring from the shared style
    // context.
    doc.setStyleMap(new BasicStyleMap(styleContext));
    doc.setScanner(new SQLScanner());
    editor.addMouseListener(this);
    return editor;
  }

  /**
   * Needs editor, gutter, rowHeader, scrollPane and statusView to exist already, since it adds all
   * of them; the constructor calls it only after building statusView.
   */
  private void layoutComponents() throws Exception {
    this.setLayout(new BorderLayout());

    gutter.setEditor(editor);
    gutter.setFont(editor.getFont());
    rowHeader.setLayout(new BorderLayout());
    rowHeader.add(gutter, BorderLayout.WEST);

    JViewport port = scrollPane.getViewport();
    // The gutter listens to viewport changes so its line numbers scroll with the text.
    port.addChangeListener(gutter);
    port.add(editor);
    scrollPane.setRowHeaderView(rowHeader);

    add(scrollPane, BorderLayout.CENTER);
    add(statusView, BorderLayout.SOUTH);
    // Also passes vertical scroll bar moves to the gutter, as a change event whose source is the
    // scroll bar.
    scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        gutter.stateChanged(new ChangeEvent(scrollPane.getVerticalScrollBar()));
      }
    });

  }

  /**
   * Must be called before the buffer actions are updated or run, since they call the manager
   * without a null check.
   */
  public void setBufferManager(AbstractBuffer bufferManager) {
    this.bufferManager = bufferManager;
  }

  //
  // public accessors
  //

  public EditorStatusView getStatus() {
    return statusView;
  }

  public EditorPane getEditor() {
    return editor;
  }

  //
  // callback classes
  //

  /**
   * Gutter that takes its colors from the line number style
   * and ignores line events.
   */
  protected class GutterWrapper extends Gutter {

    /**
     * Both colors are read on every call from the shared line_number style, so a style change
     * shows on the next repaint.
     */
    public Color getBackgroundColor() {
      EditorPanel.getStyleContext(owner).getStyle("line_number");
      return StyleConstants.getBackground(EditorPanel.getStyleContext(owner).getStyle("line_number"));
    }

    public Color getForegroundColor() {
      return StyleConstants.getForeground(EditorPanel.getStyleContext(owner).getStyle("line_number"));
    }

    /**
     * The empty overrides stop the gutter from firing line-change and line-click notifications.
     */
    protected void fireLinesChanged() {
    }

    protected void fireLineClicked(int i, MouseEvent mouseEvent) {
    }
    /**
     * Holds the enclosing panel for the static accessor calls above.
     */
    private final EditorPanel owner = EditorPanel.this;
  }

  //
  // data members
  //

  private EditorPane   editor;
  /**
   * Shared style context from EditorManager; it is set at field initialization so createEditor can
   * use it from the constructor.
   */
  private StyleContext styleContext = EditorManager.getStyleContext();
  private JPanel       rowHeader;
  private JScrollPane  scrollPane;
  private Gutter       gutter;

  /**
   * Constructor.
   */
  public EditorPanel(boolean fullStatusLine, boolean showOptions) {

    // Order matters here: the pane and gutter must exist before the status view, which takes both,
    // and layout needs the status view.
    editor = createEditor();
    rowHeader = new JPanel();
    scrollPane = new JScrollPane();
    gutter = new GutterWrapper();

    // The buffer actions ask the buffer manager both whether to enable and what to do, so their
    // state follows the current buffer.
    ACTION_NextBuffer= new UpdateAction(){
      public void actionPerformed(ActionEvent e) {
        bufferManager.nextBuffer();
      }

      public void update(Object context) {
        boolean enabled = bufferManager.canNavigateNext();
        setEnabled(enabled);
      }
    };

    ACTION_PrevBuffer= new UpdateAction(){
      public void actionPerformed(ActionEvent e) {
        bufferManager.prevBuffer();
      }

      public void update(Object context) {
        boolean enabled = bufferManager.canNavigatePrev();
        setEnabled(enabled);
      }
    };

    ACTION_Execute= new UpdateAction(){
      public void actionPerformed(ActionEvent e) {
        bufferManager.execute();
      }

      public void update(Object context) {
        boolean enabled = bufferManager.canExecute();
        setEnabled(enabled);
      }
    };

    ACTION_Refresh= new UpdateAction(){
      public void actionPerformed(ActionEvent e) {
        bufferManager.refresh();
      }

      public void update(Object context) {
        boolean enabled = bufferManager.canRefresh();
        setEnabled(enabled);
      }
    };


    // Any exception is printed and construction goes on, so fields assigned after the failing
    // step, such as popupMenu, stay null.
    try {
      statusView = new EditorStatusView(editor, gutter, fullStatusLine, showOptions);
      layoutComponents();
      EditorManager.addPropertyChangeListener(this);
      // The popup menu presents GROUP_Context for this panel.
      popupMenu = new ActionPopupMenu(this, GROUP_Context);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  static {
    // Static wrappers: each forwards to the matching EditorActions action, works out its own
    // enabled state from the context pane, and disables itself when there is no pane.
    ACTION_Undo = new UpdateAction(
        Res.getString(4),
        Res.getString(91).charAt(0),
        Res.getString(0),
        BrowserIcons.ICON_UNDO) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_Undo.actionPerformed(ae);
      }

      public void update(Object context) {
        EditorPane ep = getEditorPane(context);
        if (ep != null) {
          super.setEnabled(ep.canUndo());
        }
        else {
          super.setEnabled(false);
        }
      }
    };

    ACTION_Redo = new UpdateAction(
        Res.getString(15),
        Res.getString(70).charAt(0),
        Res.getString(78),
        BrowserIcons.ICON_REDO) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_Redo.actionPerformed(ae);
      }

      public void update(Object ctxt) {
        EditorPane ep = getEditorPane(ctxt);
        if (ep != null) {
          super.setEnabled(ep.canRedo());
        }
        else {
          super.setEnabled(false);
        }
      }
    };

    // Enabled only with a non-empty selection in an editable pane: a selection from 3 to 7 enables
    // it, while 5 to 5 or a read-only pane disables it.
    ACTION_Cut = new UpdateAction(
        Res.getString(93),
        Res.getString(21).charAt(0),
        Res.getString(27),
        BrowserIcons.ICON_CUT) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_Cut.actionPerformed(ae);
      }

      public void update(Object ctxt) {
        JTextComponent c = getEditorPane(ctxt);
        if (c != null) {
          int startpos = c.getSelectionStart();
          int endpos = c.getSelectionEnd();
          boolean enabled = (startpos != endpos);
          super.setEnabled(enabled);
          if (!c.isEditable()) {
            super.setEnabled(false);
          }
        }
        else {
          super.setEnabled(false);
        }
      }

    };

    // Unlike cut, copy ignores editability, so it stays enabled in a read-only pane that has a
    // selection.
    ACTION_Copy = new UpdateAction(
        Res.getString(1),
        Res.getString(92).charAt(0),
        Res.getString(10),
        BrowserIcons.ICON_COPY) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_Copy.actionPerformed(ae);
      }

      public void update(Object ctxt) {
        JTextComponent c = getEditorPane(ctxt);
        if (c != null) {
          int startpos = c.getSelectionStart();
          int endpos = c.getSelectionEnd();
          boolean enabled = (startpos != endpos);
          super.setEnabled(enabled);
        }
        else {
          super.setEnabled(false);
        }
      }
    };

    // Enablement depends only on whether the pane is editable; the clipboard contents are not
    // checked.
    ACTION_Paste = new UpdateAction(
        Res.getString(48),
        Res.getString(99).charAt(0),
        Res.getString(45),
        BrowserIcons.ICON_PASTE) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_Paste.actionPerformed(ae);
      }

      public void update(Object ctxt) {
        JTextComponent c = getEditorPane(ctxt);
        if (c != null) {
          boolean enabled = c.isEditable();
          super.setEnabled(enabled);
        }
        else {
          super.setEnabled(false);
        }
      }
    };

    // Enabled whenever any pane is found, even an empty one.
    ACTION_SelectAll = new UpdateAction(
        Res.getString(76),
        Res.getString(35).charAt(0),
        Res.getString(42)) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_SelectAll.actionPerformed(ae);
      }

      public void update(Object ctxt) {
        JTextComponent c = getEditorPane(ctxt);
        boolean enabled = (c != null);
        super.setEnabled(enabled);
      }
    };

    ACTION_DeleteSelection = new UpdateAction(
        Res.getString(5),
        Res.getString(59).charAt(0),
        Res.getString(31),
        BrowserIcons.ICON_DELETE) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_DeleteSelection.actionPerformed(ae);
      }

      public void update(Object ctxt) {
        JTextComponent c = getEditorPane(ctxt);
        if (c != null) {
          int startpos = c.getSelectionStart();
          int endpos = c.getSelectionEnd();
          boolean enabled = (startpos != endpos);
          super.setEnabled(enabled);
          if (!c.isEditable()) {
            super.setEnabled(false);
          }
        }
        else {
          super.setEnabled(false);
        }
      }
    };

    // Replace needs an editable pane and opens the editor's replace dialog.
    ACTION_SearchReplace = new UpdateAction(
        Res.getString(50),
        Res.getString(97).charAt(0),
        Res.getString(75),
        BrowserIcons.ICON_REPLACE
    ) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_ReplaceDialog.actionPerformed(ae);
      }

      public void update(Object ctxt) {
        JTextComponent c = getEditorPane(ctxt);
        if (c != null) {
          super.setEnabled(c.isEditable());
        }
        else {
          super.setEnabled(false);
        }
      }
    };

    // Enablement depends only on the saved search text, not on any pane: null or empty text
    // disables it.
    ACTION_SearchAgain = new UpdateAction(
        Res.getString(67),
        Res.getString(89).charAt(0),
        Res.getString(56)
    ) {

      public void actionPerformed(ActionEvent ae) {
        EditorActions.ACTION_SearchAgain.actionPerformed(ae);
      }

      public void update(Object ctxt) {
        String text = SearchManager.getSavedOptions().getSearchText();
        super.setEnabled((text != null) && (text.length() > 0));
      }
    };

    // Opens the editor property pages at the last selected page, then repaints the browser's
    // content pane so changed settings show.
    ACTION_EditProperties = new BrowserAction(
        Res.getString(2),
        Res.getString(29).charAt(0),
        Res.getString(19),
        BrowserIcons.ICON_EDITOROPTIONS) {

      public void actionPerformed(Browser browser) {
        PropertyManager.showPropertyDialog(browser, Res.getString(94),
                                           EditorManager.EDITOR_TOPIC,
                                           PropertyDialog.getLastSelectedPage());
        ((JFrame)browser).getContentPane().repaint();
      }
    };

    GROUP_Context = new ActionGroup();
    GROUP_Clipboard = new ActionGroup();
    GROUP_Properties = new ActionGroup();

    //now add actions to groups
    GROUP_Clipboard.add(ACTION_Cut);
    GROUP_Clipboard.add(ACTION_Copy);
    GROUP_Clipboard.add(ACTION_Paste);
    GROUP_Clipboard.add(ACTION_SelectAll);
    GROUP_Properties.add(ACTION_EditProperties);
    // The context menu shows the clipboard actions, then the properties action, in the order they
    // are added.
    GROUP_Context.add(GROUP_Clipboard);
    GROUP_Context.add(GROUP_Properties);
  }

}
