/*
 * Stand-in for the IDE framework's file node: a node for a file address.
 */
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

public class UrlNode extends Node {
  private Url url;

  public UrlNode(Project project, Node parent, Url url) {
    super(project, parent);
    this.url = url;
  }

  public Url getUrl() {
    return url;
  }

  protected void setUrl(Url url) {
    this.url = url;
  }

  public String getDisplayName() {
    return url.getName();
  }
}
