/*
 * Line:column action group whose default action goes to a line. A nested group holds an editor
 * option that switches line numbers on and off and refreshes the owner's gutter.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.BooleanEditorOptionAction;

class LineColumnGroup extends ActionGroup {
  private final EditorStatusView owner;

  static EditorStatusView 
	    getOwner(LineColumnGroup group) {
		return group.owner;
	}
  public void update(Object target) {
    super.update(target);
  }

  LineColumnGroup(EditorStatusView view, String name) {
    super(name);
    owner = view;
    // "1:1" is shown until the caret position is first set.
    this.setShortText("1:1");
    this.setLongText(Res.getString(9));
    this.setPopup(false);
    this.removeAll();
    // Index 0 is the GotoLineAction added next, so clicking the button opens go-to-line.
    this.setDefaultAction(0);
    this.add(new GotoLineAction(this, Res.getString(4)));
    
	ActionGroup group2 = new ActionGroup();
	BooleanEditorOptionAction lineNumbersAction = new BooleanEditorOptionAction("showLineNumbers") {
	  // After the option is stored, the gutter is validated and then repainted, so a change in its
	  // width and its numbers shows at once.
	  public void setState(Object target, boolean newState) {
	    super.setState(target, newState);
	    EditorStatusView.getGutter(
			   LineColumnGroup.getOwner(
		      LineColumnGroup.this))
	    	.validate();
	    EditorStatusView.getGutter(
			   LineColumnGroup.getOwner(
		      LineColumnGroup.this))
	    	.repaint();
	  }
	};
	group2.add(lineNumbersAction);
	
	this.add(group2);
  }
}
