/*
 * Stand-in for the IDE framework's lightweight node: a named node held in memory under a project.
 */
package com.borland.primetime.node;

import com.borland.primetime.ide.ProjectView;
import java.util.HashMap;
import java.util.Map;

public class LightweightNode extends Node {
  private static final Map nodeClasses = new HashMap();
  private String name;

  public LightweightNode(Project project, Node parent, String name) {
    super(project, parent);
    this.name = name;
    ProjectView.nodesChanged();
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    ProjectView.nodesChanged();
  }

  public String getDisplayName() {
    return name;
  }

  public static void registerLightweightNodeClass(String type, Class nodeClass) {
    nodeClasses.put(type, nodeClass);
  }

  public static Class getLightweightNodeClass(String type) {
    return (Class) nodeClasses.get(type);
  }
}
