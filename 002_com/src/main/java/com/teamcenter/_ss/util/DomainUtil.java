package com.teamcenter._ss.util;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DomainUtil {

    private static Logger log = null;

    static {
        log = LogManager.getLogger(); 
        log.traceEntry();
    }

    //---------------------------------------------------------------
    // extractUserID
    //---------------------------------------------------------------
    // Extract user ID, discarding domain name.
    //----------------------------------------------------------------
    public static String extractUserID(String domainUserName) 
    {
        String userName = domainUserName;
        if (userName != null) {
            int    pos;
            // Only the last backslash counts, so "A\B\joe" yields "joe". A name without a
            // backslash comes back unchanged, and null comes back as null.
            if ((pos=userName.lastIndexOf("\\")) != -1) {
                StringBuffer buffer=new StringBuffer(userName);
                buffer.delete(0, pos+1);
                userName=buffer.toString();
                if (log.isDebugEnabled()) 
                    log.debug("Extracted '" + userName + "'");
            }
        }
        return userName;
    }

    //---------------------------------------------------------------
    // extractDomain
    //---------------------------------------------------------------
    // Extract domain name, discarding user ID.
    //----------------------------------------------------------------
    public static String extractDomain(String domainUserName) 
    {
        String domainName = "";
        String userName = domainUserName;
        if (userName != null) {
            int    pos;
            if ((pos=userName.lastIndexOf("\\")) != -1) {
                StringBuffer buffer=new StringBuffer(userName);
                // Deleting from the last backslash to the end keeps the prefix, so "A\B\joe"
                // yields "A\B". With null input or no backslash the result stays the empty string.
                buffer.delete(pos,buffer.length());
                domainName=buffer.toString();
            }
        }
        if (log.isDebugEnabled()) 
            log.debug("Extracted '" + domainName + "'");
        return domainName;
    }

    //---------------------------------------------------------------
    // dumpStringMap
    //---------------------------------------------------------------
    // Log map contents.
    //----------------------------------------------------------------
    public static void dumpStringMap(Map<String, String> table) {
        // Log map contents.
        for (Map.Entry entry : table.entrySet()) {
            log.info("        " + entry.toString());
        }
    }

    //----------------------------------------------------------------
    // getStringMap
    //----------------------------------------------------------------
    // Create look-up hash-table with keys from the key column,
    // values from the value column.
    //
    // properties holds the table named id
    //        keyName is heading of key column
    //        valueName is heading of value column
    //----------------------------------------------------------------
    public static Map<String, String> getStringMap( Properties properties, String id, String keyName, String valueName ) {
        Hashtable outTable = new Hashtable<String, String>();
        TableConfigurationVariable mapVars = new TableConfigurationVariable( id, properties );
        // The returned vector is used only for its size, which sets how many rows the loop below
        // reads.
        Vector mapNames = mapVars.getConfigValueColumn( keyName, valueName );
        // Rows are addressed by number from this starting row, not by index into mapNames, so each
        // pass advances row itself.
        int    row = mapVars.getInitialRowNumber(); 

        for (int MapIndex = 0; MapIndex < mapNames.size(); MapIndex++) {
            String mapKey   = mapVars.getConfigValue(keyName,  row);
            String mapValue = mapVars.getConfigValue(valueName,row);
            row++;
            // Rows with no value are left out of the map rather than stored as empty entries.
            if (mapValue != null) {
                outTable.put(mapKey,mapValue);
            }
        }
        return outTable;
    }
}
