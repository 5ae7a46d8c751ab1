/*
 * Stand-in for the IDE framework's node: an item of a project tree, with a parent, children and
 * the save, revert and close hooks the host calls. Changes are passed on to the project views.
 */
package com.borland.primetime.node;

import com.borland.primetime.ide.ProjectView;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

public abstract class Node {
  protected Project project;
  private Node parent;
  private final List children = new ArrayList();

  protected Node(Project project, Node parent) {
    this.project = project;
    setParent(parent);
  }

  public Project getProject() {
    return project;
  }

  public Node getParent() {
    return parent;
  }

  /** Moves the node under another parent; null takes it out of the tree. */
  public void setParent(Node newParent) {
    if (parent != null) {
      parent.children.remove(this);
    }
    parent = newParent;
    if (newParent != null) {
      newParent.children.add(this);
    }
    ProjectView.nodesChanged();
  }

  public Node[] getChildren() {
    return (Node[]) children.toArray(new Node[0]);
  }

  public abstract String getDisplayName();

  public Icon getDisplayIcon() {
    return null;
  }

  public boolean isModified() {
    return false;
  }

  public boolean canSave() {
    return false;
  }

  public void doSave() throws Exception {
  }

  public boolean canRevert() {
    return false;
  }

  public void doRevert() {
  }

  public void close() {
  }

  public String toString() {
    return getDisplayName();
  }
}
