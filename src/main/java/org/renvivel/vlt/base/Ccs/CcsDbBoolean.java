package org.renvivel.vlt.base.Ccs;

/**
 *
 * The class <code>CcsDbBoolean</code> derives
 * from CcsDbMonitor.  Its functionality
 * simply allow to
 * use booleans as database attributes. The class
 * provides methods to read
 * and write the database attribute as a String type
 * and a Boolean type.
 *
 * @see		org.renvivel.vlt.base.Ccs.CcsObject
 */

public class CcsDbBoolean
			extends CcsDbMonitor {

	// database representations of true and false
	final char strTrue = '1';
	/**
	 * Only these two characters are ever written. toBoolean looks at the first character only.
	 */
	final char strFalse = '0';

	public CcsDbBoolean(String attrName) throws CcsException {
		super(attrName);
	}



	/**
	 *
	 * Gets the value of the Boolean type dbMonitor
	 *
	 *
	 * @throws CcsException The exception
	 * @return	The Boolean value
	 */

	public boolean getValue() throws CcsException {
		return toBoolean();
	}


	/**
	 *
	 * Sets the value of the attribute to dbMonitor
	 * using a Boolean value
	 *
	 * @param val The Boolean value to set
	 *
	 * @throws CcsException The exception
	 */


	public void setValue(boolean val) throws CcsException {

		if(val){
			// Writes "1" for true and "0" for false.
			dbWrite(""+this.strTrue);
		}else{
			dbWrite(""+this.strFalse);
		}
	}


/**
 *
 *  Method to return Boolean  value, associated with
 *  the monitor, for data exchange
 *   between the sequencer core and the
 *  sequencer script
 *
 */
public boolean toBoolean() throws CcsException {
	String s = dbRead();
	
	// Only the first character decides, so "1" and "10" both read as true. An empty value reads
	// as false.
	char ch = s.length() > 0 ? s.charAt(0) : this.strFalse;
	
	//returns true if the value is 1, false otherwise
	if(ch == this.strTrue){
		return true;
	}else{
		return false;
	}
}
}
