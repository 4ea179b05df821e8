package org.renvivel.vlt.base.Ccs;

/**
 *
 * The class <code>CcsDbLong</code> derives
 * from CcsDbMonitor.  Its functionality
 * allow to
 * use longs as database attributes. The class
 * provides methods to read
 * and write the database attribute as a String type
 * and a Long type.
 *
 * @see		org.renvivel.vlt.base.Ccs.CcsObject
 */

public class CcsDbLong extends CcsDbMonitor {

    public CcsDbLong(String attrName) throws CcsException {
	super(attrName);
    }



    /**
     *
     * Gets the value of the long type dbMonitor
     *
     *
     * @throws CcsException	The exception
     * @return	The long value
     */

    public long getValue() throws CcsException {
	return toLong();
    }


    /**
     *
     * Sets the value of the attribute to dbMonitor
     * using a long value
     *
     * @param val The long value to set
     * @throws CcsException	The exception
     */


public void setValue(long val) throws CcsException {

	// Written in plain decimal form with no "L" suffix, for example 5000000000 becomes
	// "5000000000".
	dbWrite(Long.toString(val));
}

/**
  *
  *  Method to return Long  value, associated with
  *  the monitor, for data exchange
  *   between the sequencer core and the
  *  sequencer script
  *
  */
public long toLong () throws CcsException {
		String s = dbRead();
		// Trimmed, then parsed as a decimal long. Text such as "3.0", an empty string, or a value
		// beyond the long range throws NumberFormatException.
		return Long.parseLong(s.trim());
}

}
