package org.renvivel.vlt.base.Ccs;

/**
 * The class <code>CcsDbMonitor</code> offers functionality
 * to read or write values from and to the database.
 *
 * @see	org.renvivel.vlt.base.Ccs.CcsEventMonitor
 */

public class CcsDbMonitor extends CcsEventMonitor {

	private String attrName;


	/**
	 *
	 * The <code>CcsDbMonitor</code> class constructor,
	 * called by the user to specify the database
	 * attribute to monitor.
	 * A CcsException is thrown in case of error.
	 *
	 * @param attrName The database attribute name to monitor
	 *
	 * @throws CcsException The exception
	 *
	 */


	public CcsDbMonitor(String attrName) throws CcsException {

		this.attrName = new String(attrName);
	}

	/**
	 * Database monitors ignore any message dispatched to their key.
	 */
	void msgDispatch(CcsMessageEvent ev) {}

	/**
	 *
	 * Write method to modify the specified
	 * database attribute.
	 * Rather than calling CcsJni::dbWriteSymbolic() directly,
	 * the user program should call CcsDbMonitor::dbWrite().
	 * A failed write is logged and the CcsException is passed on.
	 *
	 * @param val The value to write
	 * @throws CcsException The exception
	 *
	 * @see #dbRead()
	 */


	public void dbWrite(String val) throws CcsException {

		try {
			// The event loop is passed along so the native write can suspend it while the write
			// runs.
			CcsJni.dbWriteSymbolic(attrName, val, evl);
		}

		catch (CcsException e) {
		// The error is logged and passed on, so callers of setValue learn the value was not stored.
		CcsDebug.println(5, "CcsDbMonitor::dbWrite: failed - " + e);
		throw e;
		}
	}


	/**
	 *
	 * Read method to read the value from the database.
	 * Rather than calling CcsJni::dbReadSymbolic() directly,
	 * the user program should call CcsDbMonitor::dbRead().
	 * A failed read is logged and the CcsException is passed on.
	 *
	 * @throws CcsException	The exception
	 * @return	The database value
	 * @see #dbWrite
	 */

	public String dbRead() throws CcsException {

		try {
			return CcsJni.dbReadSymbolic(attrName, evl);
		}

		catch (CcsException e) {
		CcsDebug.println(5, "CcsDbMonitor::dbRead: failed - " + e);
		throw e;
		}
	}
}
