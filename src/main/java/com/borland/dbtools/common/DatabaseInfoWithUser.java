/*
 * A DatabaseInfo whose string form also carries the user name; both constructors only pass their
 * arguments on.
 */
package com.borland.dbtools.common;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.util.Properties;

class DatabaseInfoWithUser extends DatabaseInfo {

    public String toString() {
        String info = super.toString();
        String user = getUserName();
        // A base string "x" with user "sa" gives "x;sa"; a null or empty user leaves it unchanged.
        if (user != null  &&  user.length() > 0) info += ";" + user;
        return info;
    }

    public DatabaseInfoWithUser (String appName, String sourceName, String id, Properties  params){
        super(appName, sourceName, id, params);
    }

    public DatabaseInfoWithUser (DatabaseInfo info){
        super(info);
    }
}
