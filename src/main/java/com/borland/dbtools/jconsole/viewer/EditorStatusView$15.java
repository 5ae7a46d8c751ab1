package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.UpdateAction;
import com.borland.primetime.editor.BooleanEditorOptionAction;

class EditorStatusView$15 extends ActionGroup {
  private final EditorStatusView owner;

  static EditorStatusView 
	    getOwner(EditorStatusView$15 group) {
		return group.owner;
	}
  public void update(Object target) {
    super.update(target);
  }

  EditorStatusView$15(EditorStatusView owner0, String name) {
    super(name);
    owner = owner0;
    ((UpdateAction)this).setShortText("1:1");
    ((UpdateAction)this).setLongText(Res.a(9));
    this.setPopup(false);
    this.removeAll();
    this.setDefaultAction(0);
    this.add(new GotoLineAction(this, Res.a(4)));
    
	ActionGroup group2 = new ActionGroup();
	BooleanEditorOptionAction lineNumbersAction = new BooleanEditorOptionAction("showLineNumbers") {
	  public void setState(Object target, boolean newState) {
	    super.setState(target, newState);
	    EditorStatusView.getGutter(
			   EditorStatusView$15.getOwner(
		      EditorStatusView$15.this))
	    	.validate();
	    EditorStatusView.getGutter(
			   EditorStatusView$15.getOwner(
		      EditorStatusView$15.this))
	    	.repaint();
	  }
	};
	group2.add(lineNumbersAction);
	
	this.add(group2);
  }
}
