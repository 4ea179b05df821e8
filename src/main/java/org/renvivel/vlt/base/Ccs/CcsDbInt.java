package org.renvivel.vlt.base.Ccs;

/**
 * The class CcsDbInt derives from CcsDbMonitor. Its
 * functionality allow to use ints as database attributes. The class provides
 * methods to read and write the database attribute as a String type and a
 * Integer type.
 * 
 * @see org.renvivel.vlt.base.Ccs.CcsObject
 */

public class CcsDbInt extends CcsDbMonitor {

	public CcsDbInt(String attrName) throws CcsException {
		super(attrName);
	}

	/**
	 * Gets the value of the int type dbMonitor
	 * 
	 * @throws CcsException
	 *             The exception
	 * @return The int value
	 */

	public int getValue() throws CcsException {
		return toInteger();
	}

	/**
	 * Sets the value of the attribute to dbMonitor using a int value
	 * 
	 * @param val
	 *            The int value to set
	 * @throws CcsException
	 *             The exception
	 */
	public void setValue(int val) throws CcsException {

		// Written in plain decimal form, for example -42 becomes "-42".
		dbWrite(Integer.toString(val));
	}

	/**
	 * Method to return Integer value, associated with the monitor, for data
	 * exchange between the sequencer core and the sequencer script
	 * 
	 */
	public int toInteger() throws CcsException {
		final String s = dbRead();
		// Trimmed, then parsed as a decimal int. Text such as "3.0", an empty string, or a value
		// beyond the int range throws NumberFormatException.
		return Integer.parseInt(s.trim());
	}

}
