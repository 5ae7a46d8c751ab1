/*
 * Stand-in for the IDE framework's file node: a node for a file address, named after the file.
 */
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

public class UrlNode extends LightweightNode {
  private Url url;

  public UrlNode(Project project, Node parent, Url url) {
    super(project, parent, url == null ? null : url.getName());
    this.url = url;
  }

  public Url getUrl() {
    return url;
  }
}
