package org.renvivel.vlt.base.Ccs;

/**
 *
 * The class <code>CcsDbDouble</code> derives
 * from CcsDbMonitor.  Its functionality
 * allow to
 * use doubles as database attributes. The class
 * provides methods to read
 * and write the database attribute as a String type
 * and a Double type.
 *
 * @see		org.renvivel.vlt.base.Ccs.CcsObject
 */

public class CcsDbDouble extends CcsDbMonitor {

    public CcsDbDouble(String attrName) throws CcsException {
	super(attrName);
    }



    /**
     *
     * Gets the value of the double type dbMonitor
     *
     *
     * @throws CcsException The exception
     * @return	The double value
     */

    public double getValue() throws CcsException {
	return toDouble();
    }


/**
 *
 * Sets the value of the attribute to dbMonitor
 * using a double value
 *
 * @param val The double value to set
 *
 * @throws CcsException The exception
 */


public void setValue(double val) throws CcsException {

	dbWrite(Double.toString(val));
}

/**
 *  Method to return Double  value, associated with
 *  the monitor, for data exchange
 *   between the sequencer core and the
 *  sequencer script
 *
 */
public double toDouble () throws CcsException {
		String s = dbRead();
		// Surrounding whitespace is trimmed first. Empty or non-numeric text throws
		// NumberFormatException; a failed dbRead throws CcsException.
		return Double.parseDouble(s.trim());
}

}
