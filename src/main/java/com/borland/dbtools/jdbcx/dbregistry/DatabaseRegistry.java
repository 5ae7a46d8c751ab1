/*
 * Keeps one process-wide Properties table, loaded once from dbpilot.properties in the user
 * settings location, that records saved connections, per-driver sample URLs and URL tools, and the
 * last selected connection. Each connection is one string under connectionURL.n, written by
 * buildConnectionDescriptorString and read back by parseConnectionString, with a companion
 * connectionURL.n.useExtendedProps flag. Every public method that changes the table calls commit,
 * which rewrites the whole file. On first run the static initializer seeds driver defaults and
 * writes them. When nothing is saved, getDatabases falls back to searching for a bundled sample
 * datastore.
 */
package com.borland.dbtools.jdbcx.dbregistry;

import com.borland.dbtools.common.FastStringBuffer;
import com.borland.dbtools.jdbcx.JdbcPropertyManager;
import com.borland.dbtools.jdbcx.common.Preferences;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dx.sql.dataset.ConnectionDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 *<pre>
 * Handles all of the JdbcPilot registry interactions
 *
 * File format example:
 *
 * connectionURL.n=jdbc:borland:dslocal:c:/program files/borland/jbuilder/samples/JDataStore/datastores/employee.jds <com.borland.datastore.jdbc.DataStoreDriver> {userName=user1,password=JBuilder,if=allow}
 *
 * This file is created in the standard directory for user level settings.
 * Specifically, this method is consulted:
 *      JdbcPropertyManager.getSettingsUrl("dbpilot.properties")
 * 
 * </pre>
 */
public class DatabaseRegistry {

    /**
     * Shared by every method and read and written without any locking.
     */
    static Properties properties = null;

    /**
     * Set when the file exists but could not be read, so commit leaves it as it is.
     */
    static boolean loadFailed = false;

    /**
     * really just the FALLBACK url
     */
    static final String lastSelectedUrlKey = "lastSelectedUrl";

    static final String sampleUrlSuffix                 = ".sampleUrl";      // example: sun.jdbc.odbc.JdbcOdbcDriver.sampleUrl
    static final String urlToolSuffix                   = ".urlTool";        // example: sun.jdbc.odbc.JdbcOdbcDriver.urlTool
    /**
     * Keys with this suffix also start with connectionURL., so every loop over connection entries
     * must exclude them explicitly.
     */
    static final String extendedPropsSuffix             = ".useExtendedProps"; // example: connectionURL.n.useExtendedProps = true
    static final String connectionUrlPrefix             = "connectionURL.";  // example: connectionURL.n

    static {

        // initial load
        if (properties == null) {

            properties = new Properties();

            try {
                // A missing file means first run: defaults are seeded and written at once, so the
                // next start loads them. A file that is there but fails to open (locked, say) is
                // seeded but not written, and any other read failure leaves the table unseeded and
                // the file unwritten, so the connections saved in it are kept.
                FileInputStream f = new FileInputStream(getSettingsFilePath());
                try {
                    properties.load(f);
                } finally {
                    f.close();
                }
            } catch (FileNotFoundException e) {
                loadFailed = new File(getSettingsFilePath()).exists();
                populateDefaults();
                commit();
            } catch (Exception e) {
                loadFailed = true;
                e.printStackTrace();
            }

        }

    }

    /**
     * Each key is a driver class name plus a suffix, and getDriverSampleUrls strips the suffix
     * back off. Sample URLs are seeded for eight drivers and URL tools for only four.
     */
    private static void populateDefaults() {

        properties.put("sun.jdbc.odbc.JdbcOdbcDriver.sampleUrl",                  "odbc:odbcDataSource");
        properties.put("sun.jdbc.odbc.JdbcOdbcDriver.urlTool",                    "com.borland.dbtools.jdbcx.dialogs.ODBCSourcesDialog");
        properties.put("com.borland.datastore.jdbc.DataStoreDriver.sampleUrl",    "borland:dslocal:directoryAndFile.jds");
        properties.put("com.borland.datastore.jdbc.DataStoreDriver.urlTool",      "com.borland.dbtools.jdbcx.dialogs.DataStoreUrlDialog");
        properties.put("oracle.jdbc.driver.OracleDriver.sampleUrl",               "oracle:thin:@hostname:1521:ORCL");
        properties.put("oracle.jdbc.driver.OracleDriver.urlTool",                 "com.borland.dbtools.jdbcx.dialogs.OracleDatabasesDialog");
        properties.put("interbase.interclient.Driver.sampleUrl",                  "interbase://hostname/directoryAndFile.gdb");
        properties.put("interbase.interclient.Driver.urlTool",                    "com.borland.dbtools.jdbcx.dialogs.InterbaseDialog");
        properties.put("com.informix.jdbc.IfxDriver.sampleUrl",                   "informix-sqli://hostname:1526/dbname:INFORMIXSERVER=informixservername;user=username;password=password");
        properties.put("com.sybase.jdbc.SybDriver.sampleUrl",                     "sybase:Tds:hostname:2025");
        properties.put("COM.ibm.db2.jdbc.net.DB2Driver.sampleUrl",                "db2://hostname:50002/database");
        properties.put("weblogic.jdbc.mssqlserver4.Driver.sampleUrl",             "weblogic:mssqlserver4:hostname:1433");

    }

    /**
     * This is the inverse of buildConnectionDescriptorString()
     * @param connectionString
     */
    public static void parseConnectionString(ConnectionDescriptor cd, String connectionString) {
        // Every field is reset first, so nothing survives from an earlier parse. A brace block
        // with no matching opening run returns with all fields empty.
        cd.setConnectionURL("");
        cd.setDriver("");
        cd.setUserName("");
        cd.setPassword("");
        cd.setProperties(null);

        // The trailing '}' characters, cut back to the longest opening '{' run found, give a run
        // length N, and every delimiter in the
        // block is N repeated characters. traversalLogicEnd marks where the URL-and-driver part
        // stops.
        int delimeters = 0;
        FastStringBuffer sb = new FastStringBuffer(connectionString);
        int traversalPos = sb.length() - 1;
        int traversalLogicEnd = sb.length();

        // Example: 'url <drv> {{userName==u,,a==b}}' ends with two braces, so N is 2. The block
        // opens at index 10, and the pairs are split on '==' and ',,', which yields userName u and
        // property a=b.
        if ((traversalPos >= 0) && (sb.charAt(traversalPos) == '}')) {
            while ((traversalPos >= 0) && (sb.charAt(traversalPos) == '}')) {
                delimeters++;
                traversalPos --;
            }

            FastStringBuffer searchStr = new FastStringBuffer('{', delimeters);
            int traversalPosLast = sb.lastIndexOf(searchStr, traversalPos);
            while (traversalPosLast < 0 && delimeters > 1) {
                searchStr = new FastStringBuffer('{', --delimeters);
                traversalPosLast = sb.lastIndexOf(searchStr, traversalPos);
            }
            FastStringBuffer searchStrEquals = new FastStringBuffer('=', delimeters);
            FastStringBuffer searchStrComma = new FastStringBuffer(',', delimeters);

            if (traversalPosLast < 0)
                return ;

            traversalLogicEnd = traversalPosLast - 1;
            traversalPos = traversalPosLast + delimeters;

            // Each pass reads one name and one value. When no further comma run follows, the value
            // ends at the closing run of '}'.
            while (traversalPos < sb.length()) {
                traversalPosLast = traversalPos;
                traversalPos = sb.indexOf(searchStrEquals, traversalPos);

                FastStringBuffer sbName = sb.substring(traversalPosLast, traversalPos);
                traversalPos += delimeters;
                traversalPosLast = traversalPos;
                traversalPos = sb.indexOf(searchStrComma, traversalPos);
                if (traversalPos < 0) {
                    // search for the ending '}' run
                    FastStringBuffer sbClosing = new FastStringBuffer('}', delimeters);
                    traversalPos = sb.lastIndexOf(sbClosing, sb.length() - delimeters);
                }
                FastStringBuffer sbValue = sb.substring(traversalPosLast, traversalPos);
                traversalPos += delimeters;
                traversalPosLast = traversalPos;

                // Only the first name that matches username, ignoring case, sets the user name,
                // and it is stored untrimmed. Later duplicates fall through and become ordinary
                // properties.
                if (sbName.toString().equalsIgnoreCase("username") && cd.getUserName().length() == 0)
                    cd.setUserName(sbValue.toString());
                else {
                    // Properties build up in one table, so a repeated name keeps its last value.
                    // Names and values are trimmed.
                    Properties props = cd.getProperties() != null
                                       ? cd.getProperties() : new Properties();
                    props.put(sbName.toString().trim(), sbValue.toString().trim());
                    cd.setProperties(props);
                }

            }

        }

        // With a brace block, traversalLogicEnd is the single space the builder writes before it,
        // so the driver ends one character earlier, just before '>'. The URL ends one character
        // before '<'. In the trace above the URL is 'url' and the driver is 'drv'.
        while (traversalLogicEnd > 0 && sb.charAt(traversalLogicEnd - 1) == ' ')
            traversalLogicEnd--;
        int first = connectionString.lastIndexOf("<", traversalLogicEnd);

        // connections urls, by default are: urlstring <driver>
        cd.setConnectionURL(first < 0 ? sb.toString() : sb.substring(0, first - 1).toString().trim());
        // Without a brace block, the driver runs from after the last '<' to the second-to-last
        // character, ignoring trailing spaces. For example, 'url <drv>' gives driver 'drv'. With no '<', the whole string
        // becomes the URL.
        cd.setDriver(first < 0 ? "" : sb.substring(first + 1, traversalLogicEnd - 1).toString().trim());
    }

    // <URL>  <Driver>  {userName=User,prop=value}
    public static String buildConnectionDescriptorString(ConnectionDescriptor cd) {
        // Always writes 'URL <driver> '. A brace block follows only when a user name or properties
        // exist, so that parseConnectionString can split it back apart.
        FastStringBuffer sb = new FastStringBuffer();

        sb.append(cd.getConnectionURL());
        sb.append(" <");
        if (cd.getDriver() != null)
            sb.append(cd.getDriver());
        sb.append(">");
        sb.append(" ");
        if (cd.getUserName() != null || cd.getProperties() != null) {
            // For example, user 'a,b' with no properties gives N 2 and the string 'url <drv>
            // {{userName==a,b}}'.
            int delimeters = countDelimiters(cd);
            sb.append('{', delimeters);

            String userName = cd.getUserName();
            if (userName != null) {
                sb.append("userName");
                sb.append('=', delimeters);
                sb.append(userName);
            }

            if (cd.getProperties() != null) {
                // Keys come in hash-table order, so the order of pairs in the saved string is not
                // stable between runs.
                Enumeration keys = cd.getProperties().keys();
                while (keys.hasMoreElements()) {
                    String key = (String)keys.nextElement();
                    sb.append(',', delimeters);
                    sb.append(key);
                    sb.append('=', delimeters);
                    String val = (String)cd.getProperties().get(key);
                    if (val != null)
                        sb.append(val);
                }
            }
            sb.append('}', delimeters);
        }
        return sb.toString();
    }

    /**
     * Returns the smallest run length, starting at 1, for which no run of '{', '=', ',' or '}' of
     * that length appears in the user name or any property key or value. The search stops at 32
     * even if a run still matches.
     */
    private static int countDelimiters(ConnectionDescriptor cd) {

        int delimeterUsage = 1;

        while (delimeterUsage < 32 &&
               ( containsDelimiter(cd, '{', delimeterUsage) ||
                 containsDelimiter(cd, '=', delimeterUsage) ||
                 containsDelimiter(cd, ',', delimeterUsage) ||
                 containsDelimiter(cd, '}', delimeterUsage)
                ))
            delimeterUsage++;
        return delimeterUsage;
    }

    private static boolean containsDelimiter(ConnectionDescriptor cd, char c, int delimeters) {
        // Builds the delimiter character repeated the given number of times, so a single ','
        // inside a value is skipped once N is 2.
        String x = new FastStringBuffer(c, delimeters).toString();

        if (indexOfSafe(cd.getUserName(), x) >= 0)
            return true;
        if (cd.getProperties() == null)
            return false;
        Enumeration keys = cd.getProperties().keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            if (indexOfSafe(key, x) >= 0)
                return true;
            if (indexOfSafe((String)cd.getProperties().get(key), x) >= 0)
                return true;
        }
        return false;
    }

    private static int indexOfSafe(String s, String search) {
        // A null or empty string counts as no match.
        if (s != null && s.length() != 0) {
            return s.indexOf(search);
        }
        return -1;
    }

    /**
     *<pre>
     * Format is:
     *    connectionURL.n=jdbc:borland:dslocal:c:/program files/borland/jbuilder/samples/JDataStore/datastores/employee.jds <com.borland.datastore.jdbc.DataStoreDriver> {userName=user1,password=JBuilder,if=allow}
     *</pre>
     */
    private static DatabaseInfo parseDatabaseInfo(String entry) {

        // The parsed user name is "" rather than null when absent. An empty Properties replaces a
        // missing one, so DatabaseInfo always gets a table.
        ConnectionDescriptor cd = new ConnectionDescriptor("");
        parseConnectionString(cd, entry);
        Properties props = cd.getProperties() != null ? cd.getProperties() : new Properties();

        return new DatabaseInfo(cd.getConnectionURL(), cd.getDriver(), cd.getUserName(), props);

    }

    /**
     * Loads the databases from the properties file into a DatabaseInfo[] (list is alphabetized)
     * It looks for entries with a key that begins with "connectionURL.".
     * @return DatabaseInfo[]
     */
    private static DatabaseInfo[] loadDatabases() {
        DatabaseInfo[] loadedDbInfo = new DatabaseInfo[0];
        // Returns an empty array only if the table was never created.
        if (properties == null)
            return loadedDbInfo;

        Vector listOfDbInfo = new Vector();
        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();

            // The lastSelectedUrl entry lacks the prefix, so only numbered connections and not
            // their flag keys are loaded.
            if (key.startsWith(connectionUrlPrefix) && !key.endsWith(extendedPropsSuffix)) {

                DatabaseInfo dbInfo = parseDatabaseInfo(properties.getProperty(key));

                // the default here is that the databases don't use extended properties.
                boolean useExtendedProperties = (properties.getProperty(key + extendedPropsSuffix, "false")).equals("true");

                // A missing flag reads as false, and only the exact text 'true' enables extended
                // properties.
                dbInfo.setUseExtendedProperties(useExtendedProperties);
                listOfDbInfo.addElement(dbInfo);
            }

        }

        int dbCount = listOfDbInfo.size();
        loadedDbInfo = new DatabaseInfo[dbCount];
        listOfDbInfo.copyInto(loadedDbInfo);

        // This is a bubble sort: the flag means a swap happened, and passes repeat until one pass
        // makes no swap. The order is case-insensitive by database name, and equal names keep
        // their relative order.
        boolean sorted = true;

        // alphabetize the databases
        while (sorted) {
            sorted = false;
            for (int i = 0; i < dbCount - 1; ++i) {
                if (loadedDbInfo[i].getDatabaseName().toLowerCase().compareTo(
                    loadedDbInfo[i + 1].getDatabaseName().toLowerCase()) > 0) {
                    sorted = true;
                    DatabaseInfo tmp = loadedDbInfo[i + 1];
                    loadedDbInfo[i + 1] = loadedDbInfo[i];
                    loadedDbInfo[i] = tmp;
                }

            }
        }

        return loadedDbInfo;
    }

    private static String getSettingsFilePath() {

        // Initializes the property manager on demand, because this path is first needed from the
        // static initializer.
        if (JdbcPropertyManager.getSettingsRootUrl() == null) {
            JdbcPropertyManager.initializeProperties();
        }

        return JdbcPropertyManager.getSettingsUrl("dbpilot.properties");
    }

    /**
     * Writes the entire table with an empty header comment, so any keys removed from the table
     * also vanish from the file. Write failures are silently ignored, and a file that failed to
     * load is not written.
     */
    public static void commit() {

        if (properties != null && !loadFailed) {
            try {
                FileOutputStream f = new FileOutputStream(getSettingsFilePath());
                try {
                    if (f != null)
                        properties.store(f, "");
                } finally {
                    f.close();
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Get the available driver names & sample urls.
     * @return Driver name, Sample Url tuples.
     */
    public static String[][] getDriverSampleUrls() {
        // Each row is {driver class, sample URL}. For example, key
        // oracle.jdbc.driver.OracleDriver.sampleUrl becomes driver
        // oracle.jdbc.driver.OracleDriver. Rows come in hash-table order, not sorted.
        Vector listOfSampleUrls = new Vector();
        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            if (key.endsWith(sampleUrlSuffix))
                listOfSampleUrls.addElement(key);
        }
        String[][] sampleUrls = new String[listOfSampleUrls.size()][2];
        for (int i = 0; i < sampleUrls.length; ++i) {
            String key = listOfSampleUrls.elementAt(i).toString();

            sampleUrls[i][0] = key.substring(0, key.length() - sampleUrlSuffix.length());
            sampleUrls[i][1] = properties.getProperty(key, "");
        }
        return sampleUrls;
    }

    /**
     * Set the available sample urls.
     * @param sampleUrls       driver names and sample urls.
     */
    public static void setDriverSampleUrls(String[][] sampleUrls) {
        // Replaces every sample URL entry rather than merging, so a null or empty array clears
        // them all before the commit.
        removeEntriesWithSuffix(sampleUrlSuffix);
        int arrLen = (sampleUrls != null ? sampleUrls.length : 0);
        for (int i = 0; i < arrLen; ++i)
            properties.put(sampleUrls[i][0] + sampleUrlSuffix, sampleUrls[i][1]);
        commit();
    }

    /**
     * Get the tool dialog class names for url creation.
     * @return Driver name, URL Tool tuples.
     */
    public static String[][] getDriverTools() {

        // Results come from this fixed four-driver table rather than from the loaded settings.
        Properties defualtsProps = new Properties();
        defualtsProps.put("sun.jdbc.odbc.JdbcOdbcDriver.urlTool", "com.borland.dbtools.jdbcx.dialogs.ODBCSourcesDialog");
        defualtsProps.put("com.borland.datastore.jdbc.DataStoreDriver.urlTool", "com.borland.dbtools.jdbcx.dialogs.DataStoreUrlDialog");
        defualtsProps.put("oracle.jdbc.driver.OracleDriver.urlTool", "com.borland.dbtools.jdbcx.dialogs.OracleDatabasesDialog");
        defualtsProps.put("interbase.interclient.Driver.urlTool", "com.borland.dbtools.jdbcx.dialogs.InterbaseDialog");


        Vector listOfDriverTools = new Vector();
        Enumeration e = defualtsProps.propertyNames();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            if (key.endsWith(urlToolSuffix))
                listOfDriverTools.addElement(key);
        }

        String[][] driverTools = new String[listOfDriverTools.size()][2];
        for (int i = 0; i < driverTools.length; ++i) {
            String key = listOfDriverTools.elementAt(i).toString();

            driverTools[i][0] = key.substring(0, key.length() - urlToolSuffix.length());
            driverTools[i][1] = defualtsProps.getProperty(key, "");
        }
        return driverTools;
    }

    /**
     * Set the tool dialog class names for url creation.
     * @param driverTools      driver names and tool dialog class names.
     */
    public static void setDriverTools(String[][] driverTools) {
        // Rows with a null or empty tool class are dropped, so that driver ends up with no tool
        // entry.
        removeEntriesWithSuffix(urlToolSuffix);
        int arrLen = (driverTools != null ? driverTools.length : 0);
        for (int i = 0; i < arrLen; ++i) {
            String val = driverTools[i][1];
            if (val != null && val.length() > 0)
                properties.put(driverTools[i][0] + urlToolSuffix, driverTools[i][1]);
        }
        commit();
    }

    private static void removeEntriesWithSuffix(String suffix) {
        // Keys are gathered first and removed afterwards, so the table is not changed while its
        // key enumeration is still running.
        Vector listOfKeysWithSuffix = new Vector();
        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            if (key.endsWith(suffix))
                listOfKeysWithSuffix.addElement(key);
        }
        for (int i = 0; i < listOfKeysWithSuffix.size(); ++i)
            properties.remove(listOfKeysWithSuffix.elementAt(i));
    }

    /**
     * Find the key (e.g. connectionURL.0) associated with the parameter dbInfo.
     * The search is based upon URL, DriverName and UserName -- but ignoring extended properties.
     * @param dbInfo
     */
    private static String findKeyFor(DatabaseInfo dbInfo) {
        // Returns the first connectionURL. key whose parsed entry matches on URL, driver and user
        // name. It returns null for a null dbInfo, for a missing table or when nothing matches. If
        // duplicates exist, enumeration order decides which one wins.
        String key = null;
        if (dbInfo != null && properties != null) {
            Enumeration e = properties.propertyNames();
            while (e.hasMoreElements()) {
                String propertyName = e.nextElement().toString();
                if (propertyName.startsWith(connectionUrlPrefix)) {
                    DatabaseInfo tempDbInfo = parseDatabaseInfo(properties.getProperty(propertyName));
                    if (tempDbInfo != null && dbInfo.equalsExceptForExtendedProperties(tempDbInfo)) {
                        key = propertyName;
                        break;
                    }
                }
            }

        }
        return key;
    }

    /**
     * Returns null when nothing has been stored. No extended-properties flag is saved for this
     * entry, so that setting is not restored here.
     */
    public static DatabaseInfo getLastSelectedUrl() {
        DatabaseInfo lastUrl = null;
        if (properties != null) {
            Object lastVal = properties.get(lastSelectedUrlKey);
            if (lastVal != null)
                lastUrl = parseDatabaseInfo(lastVal.toString());
        }

        return lastUrl;
    }

    /**
     * Overwrites the single fallback entry and commits at once. A null dbInfo is ignored.
     */
    public static void putLastSelectedUrl(DatabaseInfo dbInfo) {

        if ( (properties != null) &&
             (dbInfo != null)
            ) {

            ConnectionDescriptor cd = new ConnectionDescriptor(dbInfo.getURL(), dbInfo.getUserName());
            cd.setDriver(dbInfo.getDriver());
            cd.setProperties(dbInfo.getExtendedProperties());
            String connectionDescString = buildConnectionDescriptorString(cd);
            properties.put(lastSelectedUrlKey, connectionDescString);

            DatabaseRegistry.commit();
        }

    }

    private static DatabaseInfo[] discoverSampleDatabase() {

        DatabaseInfo[] di = new DatabaseInfo[0];

        try {
            String s = java.lang.System.getProperties().getProperty("java.class.path", "");
            // The directory holding dbtools.jar on the class path anchors the search for a sample
            // datastore.
            int dbToolsJarLoc = s.indexOf("dbtools.jar");

            // Returns without setting the looked-for flag, so the search runs again on the next
            // getDatabases call.
            if (dbToolsJarLoc == -1)
                return di;

            int i = dbToolsJarLoc;

            // Walks back to the previous path separator. For example, '/a/lib/dbtools.jar' gives
            // '/a/lib/', and 'x.jar:dbtools.jar' leaves i equal to the jar position and falls back
            // to './'.
            while (i > 0 && s.charAt(i) != File.pathSeparatorChar)
                i--;
            if (s.charAt(i) == File.pathSeparatorChar)
                i++;

            // No directory precedes the jar on the class path, so fall back to the current directory
            String classPathDirectory = i == dbToolsJarLoc ? ".".concat(String.valueOf(String.valueOf(java.io.File.separatorChar)))
                                        : s.substring(i, dbToolsJarLoc);

            File sampleDb = new File(classPathDirectory + "../samples/JDataStore/datastores", "employee.jds");
            // A found sample is registered through addDatabase, which also marks the sample as
            // looked for, so the search will not repeat.
            if (sampleDb.exists()) {
                String url = "jdbc:borland:dslocal:".concat(String.valueOf(String.valueOf(sampleDb.getCanonicalPath())));
                di = new DatabaseInfo[1];
                di[0] = new DatabaseInfo(url, "com.borland.datastore.jdbc.DataStoreDriver", "Sample", null);
                addDatabase(di[0]);
            } else {
                // If the samples folder exists but has no datastore, the search is recorded as
                // done. If the folder is absent, the search runs again on the next call.
                if (new File(classPathDirectory + "../samples").exists())
                    Preferences.setLookedForSample(true);
            }
        } catch (Exception e) {
            // Errors are ignored; no sample database is returned
        }

        return di;

    }

    public static boolean dropDatabase(DatabaseInfo dbToDrop) {

        // Matches on URL, driver and user name through findKeyFor. Returns false and writes
        // nothing when no entry matches.
        String key = findKeyFor(dbToDrop);
        boolean alreadyThere = key != null;
        if (alreadyThere) {
            properties.remove(key);
            commit();
        }

        return alreadyThere;
    }

    /**
     * Add the specified database DatabaseInfo.
     * @param dbToAdd
     */
    public static boolean addDatabase(DatabaseInfo dbToAdd) {

        boolean added = false;

        // Refuses null input and any entry whose URL, driver and user name already match a saved
        // one.
        if (dbToAdd != null && findKeyFor(dbToAdd) == null && properties != null) {

            ConnectionDescriptor cd = new ConnectionDescriptor(dbToAdd.getURL(), dbToAdd.getUserName());
            cd.setDriver(dbToAdd.getDriver());
            cd.setProperties(dbToAdd.getExtendedProperties());

            String connectionDescriptorString = buildConnectionDescriptorString(cd);

            Enumeration e = properties.propertyNames();

            Vector indices = new Vector();
            while (e.hasMoreElements()) {
                String key = e.nextElement().toString();

                // Every connectionURL. key other than the flag keys must end in an integer,
                // because new Integer parses the suffix.
                if (key.startsWith(connectionUrlPrefix) && !key.endsWith(extendedPropsSuffix)) {
                    String num = key.substring(connectionUrlPrefix.length());
                    indices.addElement(new Integer(num));
                }
            }

            // Picks the lowest unused index; for example, with 0, 1 and 3 in use it chooses 2.
            int index = 0;
            while (true) {

                boolean found = false;
                for (int i = 0; i < indices.size(); ++i) {
                    if ( ( (Integer)indices.elementAt(i)).intValue() == index) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    index++;
                }

                else {
                    // Both the connection string and its flag are stored before the single commit,
                    // so the file never holds one without the other.
                    properties.put(connectionUrlPrefix + Integer.toString(index), connectionDescriptorString);

                    // Put in whether or not this DB uses extended properties
                    properties.put(connectionUrlPrefix + Integer.toString(index) + extendedPropsSuffix, (dbToAdd.getUseExtendedProperties() ? "true" : "false"));

                    commit();

                    // once you've found sample, its known
                    Preferences.setLookedForSample(true);

                    return true;
                }

            }

        }

        // Reached only when the entry was refused; every successful add returns true from inside
        // the loop.
        return added;
    }

    /**
     * Get the available DatabaseInfo.
     * @return      DatabaseInfo.
     */
    public static DatabaseInfo[] getDatabases() {

        DatabaseInfo[] dbs = loadDatabases();
        DatabaseInfo[] nodbs = new DatabaseInfo[0];

        // The sample search runs only when no connections are saved and the search has not been
        // recorded as done.
        if (dbs.length == 0 && !Preferences.getLookedForSample()) {
            dbs = discoverSampleDatabase();
            return dbs;
        }

        return dbs;
    }

    public static Properties getProperties() {
        // Returns the live shared table, not a copy; changes made through it reach the file only
        // on the next commit.
        return properties;
    }

}
