package org.renvivel.vlt.base.Ccs;

/**
 *
 * The class <code>CcsDbString</code> derives
 * from CcsDbMonitor.  Its functionality
 * allow to
 * use strings as database attributes. The class
 * provides methods to read
 * and write the database attribute as a String type.
 *
 * @see		org.renvivel.vlt.base.Ccs.CcsObject
 */

public class CcsDbString extends CcsDbMonitor {

    public CcsDbString(String attrName) throws CcsException {
	super(attrName);
    }



    /**
     *
     * Reads the value of the monitored
     * string-type attribute from the database
     * by calling the database-read method of the base
     * class.
     *
     *
     * @throws CcsException The exception
     * @return	The read value
     * @see org.renvivel.vlt.base.Ccs.CcsDbMonitor#dbRead
     */

    public String getValue() throws CcsException {
	// A failed read throws CcsException, so an empty result is an empty attribute value.
	return dbRead();
    }


    /**
     *
     * Sets the value of the attribute to dbMonitor
     * using a String value
     *
     * @param val	The value to write
     * @throws CcsException The exception
     * @see org.renvivel.vlt.base.Ccs.CcsDbMonitor#dbWrite
     */

    public void setValue(String val) throws CcsException {

	// A failed write throws CcsException from dbWrite.
	dbWrite(val);
    }

}
