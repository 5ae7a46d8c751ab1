/*
 * Builds a one-row status bar for an editor pane showing the file name, insert/overwrite mode,
 * encoding, caret "line:column", keymap name and a font-size button. The constructor creates the
 * labels, groups and buttons, lays them out with GridBagLayout, and registers the view as a caret
 * listener on the pane and a property listener on EditorManager. release() removes both
 * registrations. Caret and change events go through updateLineColumn into lineColumnGroup's short
 * text, and keymap property changes rename keymapGroup. Package-level static accessors take a view
 * and hand back its private fields or forward to changeFontSize.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.DisplayPropertyGroup;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.editor.Gutter;
import com.borland.primetime.editor.TextUtilities;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.ui.LowBorder;
import com.borland.primetime.util.Icons;
import com.borland.primetime.util.Platform;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class EditorStatusView extends JPanel implements PropertyChangeListener, ChangeListener, CaretListener {
  private ActionButton fontSizeButton;
  private ActionGroup fontSizeGroup;
  private BrowserAction resetFontSizeAction;
  private BrowserAction decreaseFontSizeAction;
  private BrowserAction increaseFontSizeAction;

  private ActionButton keymapButton = null;
  private ActionGroup keymapGroup = null;

  private ActionButton lineColumnButton;

  private ActionButton refreshButton;
  private ActionGroup refreshGroup;

  private ActionButton executeButton;
  private ActionButton nextBufferButton;
  private ActionButton prevBufferButton;

  private ActionGroup lineColumnGroup;

  /**
   * One border instance is shared by the filename, insert-mode and encoding labels in initLayout.
   */
  LowBorder border = new LowBorder();
  private JLabel filenameLabel;
  private JLabel encodingLabel;
  private JLabel insertModeLabel;

  /**
   * insertModeLabel is sized in the constructor to fit the wider of these two strings, so toggling
   * the mode never changes its width.
   */
  public static final String OverwriteStatus = Res.getString(12);
  public static final String InsertStatus = Res.getString(7);

  private static final int INSERT_LABEL_WIDTH = 64;
  private static final int MIN_BUTTON_WIDTH = 36;
  private static final int BUTTON_GAP = 5;
  private static final int MIN_GROUP_WIDTH = 30;
  /**
   * Set by setEncodingStatus. When there is room, doLayout shows the encoding label only if this
   * is true.
   */
  private boolean nonDefaultEncoding = false;

  /**
   * Starts at -1 so the first real caret offset, which is never negative, always differs and
   * computes the text.
   */
  private int lastCaretOffset = -1;
  private boolean compactMode;
  private boolean boldEnabled;
  private Gutter gutter;
  private EditorPane editorPane;

  private static final Icon magnifyIcon =
      Icons.getIcon(com.borland.primetime.ide.Browser.class, "image/magnify-16x16.gif");

  public void setBoldFont(boolean boldFont) {
  }

  public void setInsertMode(boolean insert) {
    insertModeLabel.setText(insert ? InsertStatus : OverwriteStatus);
  }

  /**
   * The string "default" makes the label hidden on the next doLayout, and any other value makes it
   * visible. A null argument throws NullPointerException at equals. Visibility is applied in
   * doLayout, not here.
   */
  public void setEncodingStatus(String encoding) {
    if (encoding.equals("default")) {
      nonDefaultEncoding = false;
    } else {
      nonDefaultEncoding = true;
    }
    encodingLabel.setText(encoding);
  }

  /**
   * The tooltip is redirected to the filename label, so the panel itself never carries one.
   */
  public void setToolTipText(String text) {
    filenameLabel.setToolTipText(text);
  }

  public String getToolTipText() {
    return filenameLabel.getToolTipText();
  }

  public void setFilename(String title) {
    filenameLabel.setText(title);
  }

  public String getFilename() {
    return filenameLabel.getText();
  }

  /**
   * Minimum and preferred size both return fixedSize. The width is fixed in the constructor and
   * the height comes from font metrics in updateUI.
   */
  class FixedWidthLabel extends JLabel {
    /**
     * A 10x16 placeholder. Because the superclass constructor calls updateUI before this field
     * exists, the height stays 16 until a later updateUI call.
     */
    Dimension fixedSize = new Dimension(10, 16);

    public Dimension getMinimumSize() {
      return fixedSize;
    }

    public Dimension getPreferredSize() {
      return fixedSize;
    }

    public void updateUI() {
      super.updateUI();

      // updateUI runs from the superclass constructor, before fixedSize is set
      if (this != null && fixedSize != null) {
        // The line height of "Ig" covers ascent and descent and is rounded to the nearest pixel,
        // e.g. 15.4 becomes 15 and 15.6 becomes 16.
        LineMetrics lm = getFont().getLineMetrics("Ig", 0, 2, new FontRenderContext(null, false, false));
        fixedSize.height = (int)(lm.getHeight() + 0.5);
      }
    }

    /**
     * The width is the larger of the given width and the widest sample string in the label's font,
     * e.g. width 64 with samples measuring 50 and 70 gives 70, or 77 on Linux.
     */
    FixedWidthLabel(String name, int hAlign, int width, String[] longestText) {
      super(name, hAlign);
      FontRenderContext frc = new FontRenderContext(null, false, false);
      fixedSize.width = width;
      for (int i = 0; i < longestText.length; i++) {
        String s = longestText[i];
        fixedSize.width = Math.max(fixedSize.width, (int)getFont().getStringBounds(s, frc).getWidth());
      }

      if (Platform.LINUX) {
        // extra width on Linux
        fixedSize.width += 7;
      }
    }
  }

  /**
   * As the panel narrows, the encoding label is dropped first and then the insert label; the other
   * components stay. Example: filename 10, line/column 40, insert 64, encoding 60, font 36 sum to
   * 210. A width of 200 hides only encoding, because 200 is at least 150. A width of 140 hides
   * both. The encoding label's preferred width counts even when it is hidden.
   */
  public void doLayout() {
    int editorWidth = getSize().width;
    int filenameMinWidth = filenameLabel.getPreferredSize().width;
    int lineColMinWidth = lineColumnButton.getPreferredSize().width;
    int insertMinWidth = insertModeLabel.getPreferredSize().width;
    int encodingMinWidth = encodingLabel.getPreferredSize().width;
    int fontSizeMinWidth = fontSizeButton.getPreferredSize().width;

    if (editorWidth < filenameMinWidth + lineColMinWidth + insertMinWidth +
        encodingMinWidth + fontSizeMinWidth) {
      encodingLabel.setVisible(false);

      if (editorWidth < filenameMinWidth + lineColMinWidth + insertMinWidth +
          fontSizeMinWidth) {
        insertModeLabel.setVisible(false);
      } else {
        insertModeLabel.setVisible(true);
      }
    } else {
      encodingLabel.setVisible(nonDefaultEncoding);
      insertModeLabel.setVisible(true);
    }
    super.doLayout();
  }

  /**
   * Turns a document offset into a 1-based line and a tab-expanded column. Example: dot 25 on line
   * index 2, which starts at 20, with no tabs gives position 5 and shows "3:6". If the line's end
   * offset is not past dot, the text is left unchanged.
   */
  private void updateLineColumn(int dot) {
    if (lastCaretOffset == dot) {
      // caret has not moved
      return;
    }

    lastCaretOffset = dot;
    try {
      Element root = editorPane.getDocument().getDefaultRootElement();
      int lineIndex = root.getElementIndex(dot);
      Element line = root.getElement(lineIndex);
      if (line.getEndOffset() > dot) {
        int lineStart = line.getStartOffset();
        int textPosition = TextUtilities.getTabbedTextPosition(
            editorPane,
            line,
            EditorManager.getTabSize(),
            dot - lineStart);

        // add one because lines and columns start from one
        lineIndex++;
        textPosition++;

        lineColumnGroup
            .setShortText(lineIndex + ":" + textPosition);
      }
    } catch (BadLocationException e) {
      // On failure the old text stays. lastCaretOffset is already updated, so the same offset is
      // not retried.
      e.printStackTrace();
    }
  }

  /**
   * Only the "keymap" property is handled; its new value must be a Keymap, whose name becomes the
   * keymap group's text.
   */
  public void propertyChange(PropertyChangeEvent pce) {
    if (pce.getPropertyName().equals("keymap")) {
      Keymap newMap = (Keymap)pce.getNewValue();
      keymapGroup.setShortText(newMap.getName());
    }
  }

  /**
   * The event is not used; the current dot is read from the pane, so any ChangeEvent source causes
   * a refresh.
   */
  public void stateChanged(ChangeEvent e) {
    JTextComponent textComp = editorPane;
    updateLineColumn(textComp.getCaret().getDot());
  }

  public void caretUpdate(CaretEvent e) {
    updateLineColumn(e.getDot());
  }

  /**
   * Forces a layout pass so the label visibility rules in doLayout are reapplied.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    doLayout();
  }

  /**
   * Undoes the two listener registrations made in the constructor. After this the view no longer
   * receives caret or EditorManager property events.
   */
  public void release() {
    editorPane.removeCaretListener(this);
    EditorManager.removePropertyChangeListener(this);
  }


  /**
   * Builds a single grid row. The filename label is the only component with horizontal weight and
   * BOTH fill, so it absorbs all spare width. The others keep their preferred width and stretch
   * only vertically.
   */
  private void initLayout() {
    setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    filenameLabel.setBorder(border);
    insertModeLabel.setBorder(border);
    encodingLabel.setBorder(border);

    this.add(filenameLabel, new GridBagConstraints(
        0, 0, // pos
        1, 1, // size
        1.0, 1.0, // wt
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0),
        0, 0));

    this.add(insertModeLabel, new GridBagConstraints(
        2, 0, // pos 
        1, 1, // size
        0.0, 1.0, // wt
        GridBagConstraints.WEST,
        GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0),
        0, 0));

    this.add(encodingLabel, new GridBagConstraints(
        3, 0, // pos 
        1, 1, // size
        0.0, 1.0, // wt
        GridBagConstraints.WEST,
        GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0),
        0, 0));

    this.add(lineColumnButton, new GridBagConstraints(
        4, 0, // pos 
        1, 1, // size
        0.0, 1.0, // wt
        GridBagConstraints.WEST,
        GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0),
        0, 0));

    this.add(keymapButton, new GridBagConstraints(
        5, 0, // pos 
        1, 1, // size
        0.0, 1.0, // wt
        GridBagConstraints.WEST,
        GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0),
        0, 0));

    this.add(fontSizeButton, new GridBagConstraints(
        6, 0, // pos
        1, 1, // size
        0.0, 1.0, // wt
        GridBagConstraints.WEST,
        GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0),
        0, 0));
  }

  static Icon getMagnifyIcon() {
    return magnifyIcon;
  }

  /**
   * These package-level accessors let code outside the instance reach private state by passing the
   * view explicitly.
   */
  static EditorPane getEditorPane(
      EditorStatusView view) {
    return view.editorPane;
  }

  static Gutter getGutter(EditorStatusView view) {
    return view.gutter;
  }

  

  static JLabel getFilenameLabel(
      EditorStatusView view) {
    return view.filenameLabel;
  }

  static ActionGroup getLineColumnGroup(
      EditorStatusView view) {
    return view.lineColumnGroup;
  }

  static ActionGroup getRefreshGroup(
      EditorStatusView view) {
    return view.refreshGroup;
  }

  static ActionGroup getKeymapGroup(
      EditorStatusView view) {
    return view.keymapGroup;
  }

  static BrowserAction getIncreaseFontSizeAction(
      EditorStatusView view) {
    return view.increaseFontSizeAction;
  }

  static BrowserAction getDecreaseFontSizeAction(
      EditorStatusView view) {
    return view.decreaseFontSizeAction;
  }

  static BrowserAction getResetFontSizeAction(
      EditorStatusView view) {
    return view.resetFontSizeAction;
  }

  static ActionGroup getFontSizeGroup(
      EditorStatusView view) {
    return view.fontSizeGroup;
  }

  /**
   * Static entry point that forwards to the private instance method below.
   */
  static void changeFontSize(EditorStatusView view, int delta) {
    view.changeFontSize(delta);
  }

  /**
   * A zero delta does nothing. A result of zero or less beeps and leaves the size unchanged, e.g.
   * size 2 with delta -2. FONT_SIZE is a static display property, not a field of this view. The
   * top line is saved before the properties are re-read and restored afterwards, so the pane keeps
   * the same first visible line.
   */
  private void changeFontSize(int delta) {
    if (delta == 0) {
      return;
    }
    int fontSize = DisplayPropertyGroup.FONT_SIZE.getInteger();
    fontSize += delta;
    if (fontSize <= 0) {
      Toolkit.getDefaultToolkit().beep();
    } else {
      int topLine = editorPane.getTopLine();
      DisplayPropertyGroup.FONT_SIZE.setInteger(fontSize);
      DisplayPropertyGroup.readProperties();
      editorPane.setTopLine(topLine);
    }
  }

  /**
   * The components must exist before initLayout adds them and before setInsertMode writes to
   * insertModeLabel. The pane must be stored before the caret listener is added, because
   * updateLineColumn reads it. The EditorManager listener is registered last, after keymapGroup
   * exists.
   */
  public EditorStatusView(EditorPane editorPane, Gutter gutter,
                          boolean boldFilename, boolean compactMode) {

    // An empty sample string leaves the minimum width at 10, and the label grows through its
    // GridBag weight.
    filenameLabel = new FixedWidthLabel("Untitled", JLabel.LEFT, 10,
                                        new String[] {
                                        ""});
    insertModeLabel = new FixedWidthLabel(InsertStatus, JLabel.CENTER,
                                          INSERT_LABEL_WIDTH,
                                          new String[] {
                                          InsertStatus, OverwriteStatus
    });

    // The label starts with the JVM's file.encoding value, but nonDefaultEncoding is false, so it
    // stays hidden until setEncodingStatus passes a non-"default" value.
    encodingLabel = new JLabel(System.getProperty("file.encoding"));
    lineColumnGroup = new LineColumnGroup(this, "");
    prevBufferButton = new PrevBufferButton(this, this, ConsoleActions.DELEGATE_PrevBuffer);
    nextBufferButton = new NextBufferButton(this, this, ConsoleActions.DELEGATE_NextBuffer);
    executeButton = new ExecuteButton(this, this, ConsoleActions.DELEGATE_Execute);
    refreshGroup = new RefreshGroup(this, "");
    refreshButton = new RefreshButton(this, this, refreshGroup);
    lineColumnButton =
        new LineColumnButton(this, this, lineColumnGroup);
    keymapGroup = new KeymapGroup(this, "");
    keymapButton =
        new KeymapButton(this, this, keymapGroup);
    increaseFontSizeAction = new IncreaseFontSizeAction(this, Res.getString(15), '\0', Res.getString(14));
    decreaseFontSizeAction = new DecreaseFontSizeAction(this, Res.getString(8), '\0', Res.getString(0));
    resetFontSizeAction = new FontSizeRestoreAction(this, Res.getString(16), '\0', Res.getString(5));
    fontSizeGroup = new FontSizeGroup(this, "");
    fontSizeButton = new FontSizeButton(this, this, fontSizeGroup);
    setLayout(new GridBagLayout());
    

    this.editorPane = editorPane;
    this.gutter = gutter;
    boldEnabled = boldFilename;
    this.compactMode = compactMode;
    editorPane.addCaretListener(this);
    initLayout();
    setInsertMode(EditorManager.isInsertMode());
    EditorManager.addPropertyChangeListener(this);
  }

}
