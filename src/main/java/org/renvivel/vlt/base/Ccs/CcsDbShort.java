package org.renvivel.vlt.base.Ccs;

/**
 * The class CcsDbShort derives from CcsDbMonitor. Its
 * functionality allow to use shorts as database attributes. The class provides
 * methods to read and write the database attribute as a String type and a Short
 * type.
 * 
 * @see org.renvivel.vlt.base.Ccs.CcsObject
 */

public class CcsDbShort extends CcsDbMonitor {

	public CcsDbShort(String attrName) throws CcsException {
		super(attrName);
	}

	/**
	 * 
	 * Gets the value of the short type dbMonitor
	 * 
	 * 
	 * @throws CcsException
	 *             The exception
	 * @return The short value
	 */

	public short getValue() throws CcsException {
		return toShort();
	}

	/**
	 * Method to return Short value, associated with the monitor, for data
	 * exchange between the sequencer core and the sequencer script
	 * 
	 */
	public short toShort() throws CcsException {
		final String s = dbRead();
		// Trimmed, then parsed as a decimal short. Values outside -32768..32767, empty text or
		// non-integer text throw NumberFormatException.
		return Short.parseShort(s.trim());
	}

	/**
	 * 
	 * Sets the value of the attribute to dbMonitor using a short value
	 * 
	 * @param val
	 *            The short value to set
	 * @throws CcsException
	 *             The exception
	 */
	public void setValue(short val) throws CcsException {

		// Written in plain decimal form, for example -7 becomes "-7".
		dbWrite(Short.toString(val));
	}

}
