/*
 * Reads a table stored as flat properties, where each cell's key is the table name, column and row
 * joined by underscores. Lookups scan rows upward from row 1 and stop at the first row whose key
 * column has no entry, so any gap ends the table.
 */
package com.teamcenter._ss.util;

import java.util.Properties;
import java.util.Vector;

public class TableConfigurationVariable
{
	String name = null;
	Properties properties = null;

	public TableConfigurationVariable(
			String name,
			Properties properties
	)
	{
		this.name = name;
		this.properties = properties;
	}

	public String getConfigValue(
			String column, 
			int row
	)
	{
		// name_col_row = value
		// e.g. SSO_REVISION_RULE_ID_1 = 1034
		String key = name + separator + column + separator + row;
		String value = null;

		// With no properties object every cell reads as null, so the scans below find zero rows.
		if ( value == null && properties != null )
			value = properties.getProperty( key );

		return value;
	}

	public String getConfigValueByKey(
			String keyColumn, 
			String keyValue,
			String valueColumn
	)
	{
		// name_col_row = value
		// e.g. SSO_REVISION_RULE_ID_1 = 1034
		String retValue  = null;
		int i = initialRowNumber;
		String value = null ;
		while ( (value = getConfigValue( keyColumn, i++ )) != null )
		{
			if( keyValue.equals(value) )
			{
				// The loop test already incremented i, so i - 1 is the matching row; a match at
				// row 3 leaves i at 4.
				retValue = getConfigValue(valueColumn, i - 1 );
				break;
			}
		}
		return retValue;
	}

	public Vector<String> getConfigValueColumn(
			String keyColumn, 
			String valueColumn
	)
	{
		// name_col_row = value
		// e.g. SSO_REVISION_RULE_ID_1 = 1034
		Vector<String> rowVector = new Vector<String>();
		int i = initialRowNumber;
		while ( (getConfigValue( keyColumn, i++ )) != null )
			rowVector.addElement(getConfigValue( valueColumn, i - 1 ));
		return rowVector;
	}

	public int getInitialRowNumber()
	{
		return initialRowNumber;
	}
	private final static char separator = '_';
	private final static int initialRowNumber = 1;
}
