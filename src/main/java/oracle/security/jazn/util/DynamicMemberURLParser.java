package oracle.security.jazn.util;

import javax.naming.directory.SearchControls;

/**
 * This class does a parsing of the member URL of
 * a dynamic group.
 * It supports the following syntax: ldap:///<base-dn>??<scope>?<filter>
 *
 */
public final class DynamicMemberURLParser
{
  private String memberUrl;
  private String baseDN;
  private int searchScope;
  private String filter;

  public DynamicMemberURLParser(String url)
  {
    this.memberUrl = url;
    parse();
  }

  private void parse()
  {
    int dnstart = 0;
    int dnend = 0;
    int ssend = 0;

    // Get the base DN

    dnstart = memberUrl.indexOf("ldap:///");
    dnend = memberUrl.indexOf("??");
    baseDN = null;
    if (dnstart == 0)
    {
      baseDN = memberUrl.substring(8,dnend);
    }

    // Get the Search Scope

    String tmpStr = memberUrl.substring(dnend + 2);
    ssend = tmpStr.indexOf("?");
    if (ssend < 0)
      ssend = tmpStr.length();
    String tmp2 = tmpStr.substring(0, ssend);
    this.searchScope = determineScope(tmp2);

    // Get the filter - not doing any parsing on this
    // since it depend on the LDAP implementation

    this.filter = (ssend < tmpStr.length()) ? tmpStr.substring(ssend + 1)
                                            : "(objectClass=*)";
  }

  private int determineScope(String scope)
  {
    if (scope.equalsIgnoreCase("sub"))
      return SearchControls.SUBTREE_SCOPE;
    else if (scope.equalsIgnoreCase("base"))
      return SearchControls.OBJECT_SCOPE;
    else if (scope.equalsIgnoreCase("one"))
      return SearchControls.ONELEVEL_SCOPE;
    else
      return -1;
  }

  public int getSearchScope()
  {
    return this.searchScope;
  }

  public String getBaseDN()
  {
    return this.baseDN;
  }

  public String getFilter()
  {
    return this.filter;
  }
}
