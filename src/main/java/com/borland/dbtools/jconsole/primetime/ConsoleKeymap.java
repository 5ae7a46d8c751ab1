/*
 * Defines the console's keyboard layouts and registers them with KeymapManager. A static
 * initializer first makes the clipboard, undo, redo, select-all and search delegate actions
 * bindable. Seven static arrays then pair keystrokes with action objects, one array per layout.
 * initOpenTool turns each array into a named Keymap, strips keystrokes that one platform must not
 * have, and registers the result. The "Control-X" layout is built as a sub-keymap of the "Emacs"
 * keymap, so Emacs must be created first. The arrays are read only when initOpenTool runs, so
 * anything that changes them must do so before that call.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserFile;
import com.borland.primetime.ide.BrowserNavigate;
import com.borland.primetime.ide.BrowserView;
import com.borland.primetime.ide.HelpManagerActions;
import com.borland.primetime.ide.KeymapManager;
import com.borland.primetime.ide.MessageView;
import com.borland.primetime.ide.SwitchNodeAction;
import com.borland.primetime.ide.annotations.BookmarkActions;
import com.borland.primetime.util.Platform;
import com.borland.primetime.viewer.TextView;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * Holds no instance state; everything is static. Its work happens in two steps: class
 * initialization, which runs the static block and then builds the arrays in the order they appear,
 * and the later call to initOpenTool.
 */
public class ConsoleKeymap {
   static {
     // Each call below passes this same group and pairs an action object with a distinct string
     // name, one name per action.
     String delegates = EditorActions.GROUP_DELEGATES;
     
     // Static initializers run in source order, so these eleven registrations happen before any
     // binding array below is built. They run only once, the first time the class is initialized,
     // for example on the first call to initOpenTool. The Emacs, CUA and other arrays bind several
     // of these same delegates.
     EditorActions.addBindableIdeAction(Browser.DELEGATE_Copy, delegates, "delegate-copy");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_Cut, delegates, "delegate-cut");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_Delete, delegates, "delegate-delete");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_Paste, delegates, "delegate-paste");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_Redo, delegates, "delegate-redo");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_SearchAgain, delegates, "delegate-search-again");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_SearchFind, delegates, "delegate-search");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_SearchIncremental, delegates, "delegate-incremental-search");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_SearchReplace, delegates, "delegate-search-replace");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_SelectAll, delegates, "delegate-select-all");
     EditorActions.addBindableIdeAction(Browser.DELEGATE_Undo, delegates, "delegate-undo");
   }

   /**
    * Emacs layout. A single-quoted character with modifier 0 is widened to int, so Java picks the
    * key-code overload of KeyStroke.getKeyStroke. Each such entry names the virtual key whose code
    * equals the character's value, not the typed character. The four numeric codes with Ctrl+Alt
    * toggle the project, structure, content and message panes. They are the same keys the other
    * arrays write as 'P', 'S', 'C' and 'M', since those chars widen to 80, 83, 67 and 77.
    */
   static KeymapManager.KeyActionBinding[] emacsBindings = 
      new KeymapManager.KeyActionBinding[] {
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('x', 0), ConsoleActions.DELEGATE_Execute),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('z', 0), BrowserNavigate.ACTION_PreviousOpenNode),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('{', 0), BrowserNavigate.ACTION_NextOpenNode),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_FIND, 0), Browser.DELEGATE_SearchFind),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, 0), HelpManagerActions.DELEGATE_Help),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(80, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ProjectPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(83, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_StructurePaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(67, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ContentPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(77, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_MessagePaneVisible),
   };

   /**
    * Bindings for the "Control-X" sub-keymap, which initOpenTool hangs under the Emacs keymap. It
    * repeats the Execute binding and adds switch-node plus next and prior message on Ctrl+B,
    * Ctrl+N and Ctrl+P. Uppercase letters are used with CTRL_MASK because the key-code overload is
    * chosen, and the letter key codes equal the uppercase character values. A lowercase 'b' would
    * widen to a different code.
    */
   static KeymapManager.KeyActionBinding[] controlXBindings = 
      new KeymapManager.KeyActionBinding[] {
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('x', 0), ConsoleActions.DELEGATE_Execute),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('B', InputEvent.CTRL_MASK), SwitchNodeAction.ACTION_SwitchNode),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('N', InputEvent.CTRL_MASK), MessageView.ACTION_NextMessage),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.CTRL_MASK), MessageView.ACTION_PriorMessage)
   };

   /**
    * CUA layout, the largest array. Here 'z' and '{' go to console previous and next buffer, not
    * to the open-node navigation the Emacs array gives them, and redo is Ctrl+Shift+Z. Some
    * actions have two keystrokes: Find uses code 70 with Ctrl or the Find key, and Help uses the
    * Help key or F1. The codes 70 and 82 equal the values of 'F' and 'R'. Keep each keystroke to
    * one entry per array, since which action wins a shared keystroke is left to
    * KeymapManager.createKeymap.
    */
   static KeymapManager.KeyActionBinding[] cuaBindings = 
      new KeymapManager.KeyActionBinding[] {
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('z', 0), ConsoleActions.DELEGATE_PrevBuffer),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('{', 0), ConsoleActions.DELEGATE_NextBuffer),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('x', 0), ConsoleActions.DELEGATE_Execute),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('B', InputEvent.CTRL_MASK), SwitchNodeAction.ACTION_SwitchNode),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('X', InputEvent.CTRL_MASK), Browser.DELEGATE_Cut),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK), Browser.DELEGATE_Copy),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('V', InputEvent.CTRL_MASK), Browser.DELEGATE_Paste),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Z', InputEvent.CTRL_MASK), Browser.DELEGATE_Undo),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Z', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), Browser.DELEGATE_Redo),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK), Browser.DELEGATE_SelectAll),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_TAB, 0), Browser.ACTION_FormatCode),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F12, InputEvent.CTRL_MASK), Browser.DELEGATE_CustomEditorAction),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F10, InputEvent.SHIFT_MASK), Browser.DELEGATE_ContextMenu),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(70, InputEvent.CTRL_MASK), Browser.DELEGATE_SearchFind),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(82, InputEvent.CTRL_MASK), Browser.DELEGATE_SearchReplace),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0), Browser.DELEGATE_SearchAgain),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_FIND, 0), Browser.DELEGATE_SearchFind),
        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('K', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), BookmarkActions.ACTION_GoToBookmarkDialog),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('M', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), BookmarkActions.ACTION_AddBookmark),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, InputEvent.CTRL_MASK), BrowserNavigate.ACTION_NextOpenNode),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), BrowserNavigate.ACTION_PreviousOpenNode),
        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), Browser.DELEGATE_Refresh),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ProjectPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_StructurePaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ContentPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('M', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_MessagePaneVisible),
        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0), HelpManagerActions.DELEGATE_Help),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, 0), HelpManagerActions.DELEGATE_Help),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('N', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),MessageView.ACTION_NextMessage),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),MessageView.ACTION_PriorMessage)
      };

   
   /**
    * Visual Studio layout. Redo is Ctrl+Y, F6 and Shift+F6 move to the next and previous open
    * node, and Ctrl with keypad add and subtract navigates forward and back. F4 and Shift+F4 step
    * through messages and Ctrl+P prints. The last entry, Alt+F7 for project properties, is the
    * keystroke initOpenTool removes from this keymap on Solaris, so changing that keystroke here
    * must be mirrored there.
    */
   static KeymapManager.KeyActionBinding[] visualStudioBindings = 
      new KeymapManager.KeyActionBinding[] {
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('x', 0), ConsoleActions.DELEGATE_Execute),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('B', InputEvent.CTRL_MASK), SwitchNodeAction.ACTION_SwitchNode),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('X', InputEvent.CTRL_MASK), Browser.DELEGATE_Cut),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK), Browser.DELEGATE_Copy),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('V', InputEvent.CTRL_MASK), Browser.DELEGATE_Paste),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Z', InputEvent.CTRL_MASK), Browser.DELEGATE_Undo),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Y', InputEvent.CTRL_MASK), Browser.DELEGATE_Redo),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK), Browser.DELEGATE_SelectAll),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_TAB, 0), Browser.ACTION_FormatCode),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(70, InputEvent.CTRL_MASK), Browser.DELEGATE_SearchFind),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_FIND, 0), Browser.DELEGATE_SearchFind),
        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, 0), BrowserNavigate.ACTION_NextOpenNode),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, InputEvent.SHIFT_MASK), BrowserNavigate.ACTION_PreviousOpenNode),
        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK), BrowserNavigate.ACTION_NavigateForward),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK), BrowserNavigate.ACTION_NavigateBack),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ProjectPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_StructurePaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ContentPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('M', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_MessagePaneVisible),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0), HelpManagerActions.DELEGATE_Help),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, 0), HelpManagerActions.DELEGATE_Help),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(
          java.awt.event.KeyEvent.VK_F4, 0),MessageView.ACTION_NextMessage),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(
          java.awt.event.KeyEvent.VK_F4, InputEvent.SHIFT_MASK),MessageView.ACTION_PriorMessage),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(
          KeyEvent.VK_P, InputEvent.CTRL_MASK),TextView.ACTION_Print),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.ALT_MASK),BrowserFile.ACTION_EditProjectProperties)
        
      };


   /**
    * Brief layout, built on Alt-letter chords: Alt+U and Alt+Y undo and redo, and Alt+S or F5
    * finds. Alt+T or F6 replaces, Shift+F5 searches again, and Alt+N and Alt+'-' move to the next
    * and previous open node. It binds no cut, copy or paste keys of its own.
    */
   static KeymapManager.KeyActionBinding[] briefBindings = 
      new KeymapManager.KeyActionBinding[] {
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('x', 0), ConsoleActions.DELEGATE_Execute),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('B', InputEvent.CTRL_MASK), SwitchNodeAction.ACTION_SwitchNode),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('U', InputEvent.ALT_MASK), Browser.DELEGATE_Undo),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Y', InputEvent.ALT_MASK), Browser.DELEGATE_Redo),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK), Browser.DELEGATE_SelectAll),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_TAB, 0), Browser.ACTION_FormatCode),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), Browser.DELEGATE_SearchFind),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('S', InputEvent.ALT_MASK), Browser.DELEGATE_SearchFind),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, 0), Browser.DELEGATE_SearchReplace),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('T', InputEvent.ALT_MASK), Browser.DELEGATE_SearchReplace),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, InputEvent.SHIFT_MASK), Browser.DELEGATE_SearchAgain),
        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('N', InputEvent.ALT_MASK), BrowserNavigate.ACTION_NextOpenNode),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('-', InputEvent.ALT_MASK), BrowserNavigate.ACTION_PreviousOpenNode),
        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ProjectPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_StructurePaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ContentPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('M', InputEvent.CTRL_MASK | InputEvent.ALT_MASK), BrowserView.STATE_MessagePaneVisible),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0), HelpManagerActions.DELEGATE_Help),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, 0), HelpManagerActions.DELEGATE_Help),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(
          'N', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),MessageView.ACTION_NextMessage),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(
          'P', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),MessageView.ACTION_PriorMessage)
      };

   /**
    * Macintosh layout. META_MASK takes the place CTRL_MASK has in CUA for print, clipboard, undo,
    * redo, select all and search, and Meta+Alt with P, S, C and M toggles the panes. Execute and
    * switch-node still use 'x' and Ctrl+B, as in every other array.
    */
   static KeymapManager.KeyActionBinding[] macintoshBindings = 
      new KeymapManager.KeyActionBinding[] {
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('x', 0), ConsoleActions.DELEGATE_Execute),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('B', InputEvent.CTRL_MASK), SwitchNodeAction.ACTION_SwitchNode),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.META_MASK), BrowserFile.DELEGATE_Print),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('X', InputEvent.META_MASK), Browser.DELEGATE_Cut),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.META_MASK), Browser.DELEGATE_Copy),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('V', InputEvent.META_MASK), Browser.DELEGATE_Paste),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Z', InputEvent.META_MASK), Browser.DELEGATE_Undo),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Z', InputEvent.META_MASK | InputEvent.SHIFT_MASK), Browser.DELEGATE_Redo),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('A', InputEvent.META_MASK), Browser.DELEGATE_SelectAll),

        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('F', InputEvent.META_MASK), Browser.DELEGATE_SearchFind),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_FIND, 0), Browser.DELEGATE_SearchFind),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('R', InputEvent.META_MASK), Browser.DELEGATE_SearchReplace),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0), Browser.DELEGATE_SearchAgain),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), Browser.DELEGATE_Refresh),
        
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.META_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ProjectPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('S', InputEvent.META_MASK | InputEvent.ALT_MASK), BrowserView.STATE_StructurePaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.META_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ContentPaneVisible),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('M', InputEvent.META_MASK | InputEvent.ALT_MASK), BrowserView.STATE_MessagePaneVisible),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('N', InputEvent.META_MASK | InputEvent.SHIFT_MASK), MessageView.ACTION_NextMessage),
        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.META_MASK | InputEvent.SHIFT_MASK), MessageView.ACTION_PriorMessage),

        new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HelpManagerActions.DELEGATE_Help)
      };

  /**
   * CodeWarrior layout, the same as the Macintosh array plus next and previous open node on
   * Meta+Alt. Those keys are the ones whose codes equal the values of '\'' and '%', since these
   * chars are also widened to the key-code overload. It uses the short array-initializer form,
   * which builds the same kind of array as the explicit new expressions above.
   */
  static KeymapManager.KeyActionBinding[] codeWarriorBindings = {
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('x', 0), ConsoleActions.DELEGATE_Execute),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('B', InputEvent.CTRL_MASK), SwitchNodeAction.ACTION_SwitchNode),

    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.META_MASK), BrowserFile.DELEGATE_Print),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('X', InputEvent.META_MASK), Browser.DELEGATE_Cut),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.META_MASK), Browser.DELEGATE_Copy),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('V', InputEvent.META_MASK), Browser.DELEGATE_Paste),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Z', InputEvent.META_MASK), Browser.DELEGATE_Undo),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('Z', InputEvent.META_MASK | InputEvent.SHIFT_MASK), Browser.DELEGATE_Redo),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('A', InputEvent.META_MASK), Browser.DELEGATE_SelectAll),

    
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('F', InputEvent.META_MASK), Browser.DELEGATE_SearchFind),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_FIND, 0), Browser.DELEGATE_SearchFind),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('R', InputEvent.META_MASK), Browser.DELEGATE_SearchReplace),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0), Browser.DELEGATE_SearchAgain),

    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('\'', InputEvent.META_MASK|InputEvent.ALT_MASK), BrowserNavigate.ACTION_NextOpenNode),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('%', InputEvent.META_MASK|InputEvent.ALT_MASK), BrowserNavigate.ACTION_PreviousOpenNode),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), Browser.DELEGATE_Refresh),
    
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.META_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ProjectPaneVisible),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('S', InputEvent.META_MASK | InputEvent.ALT_MASK), BrowserView.STATE_StructurePaneVisible),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('C', InputEvent.META_MASK | InputEvent.ALT_MASK), BrowserView.STATE_ContentPaneVisible),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('M', InputEvent.META_MASK | InputEvent.ALT_MASK), BrowserView.STATE_MessagePaneVisible),

    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('N', InputEvent.META_MASK | InputEvent.SHIFT_MASK), MessageView.ACTION_NextMessage),
    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke('P', InputEvent.META_MASK | InputEvent.SHIFT_MASK), MessageView.ACTION_PriorMessage),

    new KeymapManager.KeyActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HelpManagerActions.DELEGATE_Help)
  };

   /**
    * Applies the Linux adjustment and then registers, so every keymap routed through here is
    * registered without that keystroke when running on Linux. Call it only once the keymap is
    * fully built, because a binding added after this call would not pass through the removal.
    */
   private static void registerPlatformKeymap(Keymap keymap) {
     // The check runs separately for each of the six keymaps initOpenTool passes in. On other
     // platforms the keymap is registered unchanged.
     if (Platform.LINUX) {
       // Ctrl+Shift+R is not bound on Linux
       keymap.removeKeyStrokeBinding(KeyStroke.getKeyStroke('R', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
     }
     // Uses the one-argument overload; only the Control-X sub-keymap is registered with the
     // two-argument form.
     KeymapManager.registerKeymap(keymap);
   }

   /**
    * Builds and registers six top-level keymaps and one sub-keymap in a fixed order. Each
    * createKeymap call reads its array at that moment, so the arrays must already hold their final
    * entries when this runs.
    */
   public static void initOpenTool(byte major, byte minor) {
      // CUA is built and registered first, ahead of every other layout.
      Keymap keymap = KeymapManager.createKeymap("CUA", cuaBindings);
      registerPlatformKeymap(keymap);

      // Held in its own variable so it stays available as the parent passed to createSubKeymap
      // below.
      Keymap subKeymap = KeymapManager.createKeymap("Emacs", emacsBindings);
      registerPlatformKeymap(subKeymap);

      // Built from the Emacs keymap, which must therefore already exist; its own bindings come
      // from controlXBindings.
      Keymap subsubKeymap = KeymapManager.createSubKeymap(
         "Control-X", subKeymap, controlXBindings);
      // Registered directly with false rather than through registerPlatformKeymap, so the Linux
      // removal is never applied to this sub-keymap.
      KeymapManager.registerKeymap(subsubKeymap, false);

      // From here the keymap variable is reused for each remaining layout. Each keymap is
      // registered before the variable is overwritten.
      keymap = KeymapManager.createKeymap("Brief", briefBindings);
      registerPlatformKeymap(keymap);
      
      keymap = KeymapManager.createKeymap("Visual Studio", visualStudioBindings);
      // On Solaris the Alt+F7 project-properties entry from visualStudioBindings is removed before
      // registration. The removal builds its keystroke from the same VK_F7 and ALT_MASK as the
      // array entry, so the two match. Only this layout binds Alt+F7.
      if (Platform.SOLARIS) {
        keymap.removeKeyStrokeBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.ALT_MASK));
      }
      registerPlatformKeymap(keymap);

      // Both Mac layouts go through the same Linux check as the others.
      keymap = KeymapManager.createKeymap("Macintosh", macintoshBindings); 
      registerPlatformKeymap(keymap);      

      keymap = KeymapManager.createKeymap("Macintosh CodeWarrior", codeWarriorBindings);
      registerPlatformKeymap(keymap);
   }
}
