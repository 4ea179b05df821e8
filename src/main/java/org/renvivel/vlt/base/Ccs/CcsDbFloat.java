package org.renvivel.vlt.base.Ccs;

/**
 *
 * The class <code>CcsDbFloat</code> derives
 * from CcsDbMonitor.  Its functionality
 * allow to
 * use floats as database attributes. The class
 * provides methods to read
 * and write the database attribute as a String type
 * and a Float type.
 *
 * @see		org.renvivel.vlt.base.Ccs.CcsObject
 */

public class CcsDbFloat extends CcsDbMonitor {

    public CcsDbFloat(String attrName) throws CcsException {
	super(attrName);
    }



    /**
     *
     * Gets the value of the float type dbMonitor
     *
     *
     * @throws CcsException	The exception
     * @return	The float value
     */

    public float getValue() throws CcsException {
	return toFloat();
    }



/**
 *
 * Sets the value of the attribute to dbMonitor
 * using a float value
 *
 * @param val The float value to set
 *
 * @throws CcsException The exception
 */
public void setValue(float val) throws CcsException {

	// Written in Float.toString form, for example 1.5f becomes "1.5", which toFloat parses back.
	dbWrite(Float.toString(val));
}

/**
 *
 *  Method to return Float  value, associated with
 *  the monitor, for data exchange
 *   between the sequencer core and the
 *  sequencer script
 *
 */
public float toFloat () throws CcsException {
		String s = dbRead();
		// Surrounding whitespace is trimmed first. Empty or non-numeric text throws
		// NumberFormatException; a failed dbRead throws CcsException.
		return Float.parseFloat(s.trim());
}


}
