/*
 * Stand-in for the IDE framework's editor document: a styled document coloured by its scanner
 * after each change, with an undo manager for the text edits.
 */
package com.borland.primetime.editor;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.undo.UndoManager;

public class EditorDocument extends DefaultStyledDocument {
  /** A scanner that marks nothing: plain text. */
  public static final Scanner DEFAULT_SCANNER = new Scanner() {
    public int[][] scan(String text) {
      return new int[0][];
    }
  };

  private final UndoManager undoManager = new UndoManager();
  private Scanner scanner = DEFAULT_SCANNER;
  private BasicStyleMap styleMap = new BasicStyleMap(EditorManager.getStyleContext());
  private boolean colourPending;

  public EditorDocument() {
    super(EditorManager.getStyleContext());
    addUndoableEditListener(e -> {
      if (!(e.getEdit() instanceof AbstractDocument.DefaultDocumentEvent)
          || ((AbstractDocument.DefaultDocumentEvent) e.getEdit()).getType() != DocumentEvent.EventType.CHANGE) {
        undoManager.addEdit(e.getEdit());
      }
    });
    addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        recolourLater();
      }

      public void removeUpdate(DocumentEvent e) {
        recolourLater();
      }

      public void changedUpdate(DocumentEvent e) {
      }
    });
  }

  public UndoManager getUndoManager() {
    return undoManager;
  }

  public Scanner getScanner() {
    return scanner;
  }

  public void setScanner(Scanner scanner) {
    this.scanner = scanner == null ? DEFAULT_SCANNER : scanner;
    recolour();
  }

  public void setStyleMap(BasicStyleMap map) {
    this.styleMap = map;
    recolour();
  }

  private void recolourLater() {
    if (!colourPending) {
      colourPending = true;
      SwingUtilities.invokeLater(this::recolour);
    }
  }

  /** Applies the scanner's token styles to the whole text. */
  public void recolour() {
    colourPending = false;
    try {
      String text = getText(0, getLength());
      setCharacterAttributes(0, text.length(), styleMap.getStyle(Scanner.STYLE_PLAIN), true);
      int[][] tokens = scanner.scan(text);
      for (int i = 0; i < tokens.length; i++) {
        if (tokens[i][2] != Scanner.STYLE_PLAIN && tokens[i][2] != Scanner.STYLE_IDENTIFIER) {
          setCharacterAttributes(tokens[i][0], tokens[i][1] - tokens[i][0], styleMap.getStyle(tokens[i][2]), true);
        }
      }
    } catch (BadLocationException e) {
      throw new IllegalStateException(e);
    }
  }
}
