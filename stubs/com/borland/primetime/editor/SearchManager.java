/*
 * Stand-in for the IDE framework's search settings: the last searched text.
 */
package com.borland.primetime.editor;

public class SearchManager {
  private static final SearchOptions saved = new SearchOptions();

  public static SearchOptions getSavedOptions() {
    return saved;
  }

  /** The options of the last search. */
  public static class SearchOptions {
    private String searchText;
    private String replaceText;

    public String getSearchText() {
      return searchText;
    }

    public void setSearchText(String text) {
      searchText = text;
    }

    public String getReplaceText() {
      return replaceText;
    }

    public void setReplaceText(String text) {
      replaceText = text;
    }
  }
}
