package org.renvivel.vlt.base.Ccs;

/**
 * Class CcsJni contains all the native methods needed to access the CCS
 * environment.
 * 
 */

class CcsJni {
    static {
        System.loadLibrary("Ccs"); // loads Ccs.dll or libCcs.so
    }

    /**
     * Initializes the attachment to the controlSystem
     * 
     * @throws CcsException
     *             The exception
     */
    protected static native void ccsInit(String taskName)
	    throws CcsException;

    /**
     * Detaches from the controlSystem
     * 
     * @throws CcsException
     *             The exception
     */
    protected static native void ccsExit() throws CcsException;

    /**
     * Logs the given message
     * 
     * @throws CcsException
     *             The exception
     */
    public static native void logData(String msg) throws CcsException;

    /**
     * Turning the monitor queue mode on or off
     * 
     * @param on
     *            The value
     * @param timeout
     *            The timeout
     * @throws CcsException
     *             The exception
     */
    protected static native void msgMonitorQueue(boolean on, int timeout)
	    throws CcsException;

    /**
     * Returns a notification object
     * 
     * @throws CcsException
     *             the exception
     * @return The received object
     */
    protected static native Object msgRecvMsg() throws CcsException;

    /**
     * the native function for sending commands
     * 
     * @param envName
     *            the environment name
     * @param procName
     *            the process name
     * @param command
     *            the command
     * @param args
     *            the arguments
     * @param commandId
     *            the command id
     * @param simulation
     *            the simulation flag
     * @throws CcsException
     *             the exception
     */
    protected static native void msgSendCommand(String envName,
	    String procName, String command, String args, int commandId,
	    boolean simulation) throws CcsException;

    /**
     * Read the specified symbolic database attribute and returns the value as a
     * ascii string
     * 
     */
    protected static String dbReadSymbolic(String attr, CcsEventLoop evl)
	    throws CcsException {
	// Only names starting with '@' suspend the event loop during the read. An empty name throws
	// StringIndexOutOfBoundsException.
	if (attr.charAt(0) == '@') {
	    String s = "";
	    // the event loop is suspended while the attribute is read
	    evl.suspend();
	    try {
		s = CcsJni.dbReadSymbolic(attr);
	    } catch (CcsException e) {
		// Resumes before rethrowing, so a failed read never leaves the loop suspended.
		evl.resume();
		throw e;
	    }
	    evl.resume();
	    return s;
	}

	return CcsJni.dbReadSymbolic(attr);
    }

    private static native String dbReadSymbolic(String attr)
	    throws CcsException;

    /**
     * Write to the specified symbolic database attribute
     * 
     */
    protected static void dbWriteSymbolic(String attr, String val,
	    CcsEventLoop evl) throws CcsException {
	// the event loop is suspended while the attribute is written
	evl.suspend();
	try {
	    // Unlike reads, every write suspends the event loop, whatever the attribute name.
	    CcsJni.dbWriteSymbolic(attr, val);
	} catch (CcsException e) {
	    // Resumes before rethrowing, so a failed write never leaves the loop suspended.
	    evl.resume();
	    throw e;
	}
	evl.resume();
    }

    private static native void dbWriteSymbolic(String attr, String val)
	    throws CcsException;

    /**
     * Full form of the call. The overloads below fix the error number, the simulation flag or the
     * last-reply flag.
     */
    protected static native void msgSendReply(String envName, byte procNum,
	    int commandId, String command, String reply, int errorNum,
	    boolean simulation, boolean lastReply) throws CcsException;

    protected static void msgSendReply(String envName, byte procNum,
	    int commandId, String command, String reply, boolean lastReply)
	    throws CcsException {

	// Normal reply: error number 0 and never simulated.
	msgSendReply(envName, procNum, commandId, command, reply, 0, false,
		lastReply);
    }

    protected static void msgSendReply(String envName, byte procNum,
	    int commandId, String command, String reply, int errorNum)
	    throws CcsException {

	// Error replies are never simulated and are always sent as the last reply.
	msgSendReply(envName, procNum, commandId, command, reply, errorNum,
		false, true);
    }
}
