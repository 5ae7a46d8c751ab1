/*
 * Stand-in for the IDE framework's directory node.
 */
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

public abstract class AbstractDirectoryNode extends Node {
  protected AbstractDirectoryNode(Project project, Node parent) {
    super(project, parent);
  }

  public abstract Url getDirectory();
}
