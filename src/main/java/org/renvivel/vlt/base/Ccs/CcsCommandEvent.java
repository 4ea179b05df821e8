package org.renvivel.vlt.base.Ccs;

/**
 *
 * The class <code>CcsCommandEvent</code> offers means to send replies
 * to a command that caused a callback.
 *
 * @see org.renvivel.vlt.base.Ccs.CcsMessageEvent
 */


public class CcsCommandEvent extends CcsMessageEvent {
	/**
	 * Set by the monitor at dispatch time. getSource returns this field rather than the source
	 * given to EventObject.
	 */
	private CcsCommandMonitor source;
	private String buffer;
	private String envName;
	/**
	 * Passed back unchanged with every reply.
	 */
	private byte procNum;

    /**
     * The class constructor.
     *
     * @param src	The event source
     * @param command   Command name
     * @param commandId Command id
     * @param buffer	The command args
     * @param envName   Environment name
     * @param procNum   Process number
     */

    CcsCommandEvent(CcsCommandMonitor src, String command, int commandId,
		String buffer, String envName, byte procNum)
    {
	super(src, CcsMessageType.COMMAND, command, commandId);

        this.buffer = buffer;
	this.envName = envName;
	this.procNum = procNum;
    }

    /**
     * Sets the source
     *
     * @param src	The source
     */


    void setSource(CcsCommandMonitor src)
    {
	// Called by CcsCommandMonitor.msgDispatch before any listener runs.
	source = src;
    }


    /**
     * Sends a command reply. Multiple replies may be sent, in
     * which case all but the last one must have
     * <code>lastReply</code> set to <code>false</code>.
     *
     * @param cmdArgs	The command reply arguments
     * @param lastReply	Flag to indicate last reply
     * @param simulation Flag to indicat simulation mode
     * @throws CcsException The exception
     */

    public void sendReply(String cmdArgs, boolean lastReply,
	    boolean simulation) throws CcsException
    {
	// Once a reply flagged last, or any error reply, has gone out, every further reply is refused.
	if (lastReplySent) {
		throw new CcsException("last reply already sent");
	}
	// Error number 0 marks this as a normal reply.
	CcsJni.msgSendReply(envName, procNum, getKey().getCommandId(),
		getKey().getCommand(), cmdArgs, 0, simulation, lastReply);
	// Stays false while intermediate replies are sent. Only a reply flagged last closes the
	// exchange.
	lastReplySent = lastReply;
    }


    /**
     * Sends a (non-simulation mode) command reply. Multiple replies may
     * be sent, in which case all but the last one must have
     * <code>lastReply</code> set to <code>false</code>.
     *
     * @param cmdArgs	The command reply arguments
     * @param lastReply	Flag to indicate last reply
     * @throws CcsException The exception
     */

    public void sendReply(String cmdArgs, boolean lastReply
	    ) throws CcsException
    {
	if (lastReplySent) {
		throw new CcsException("last reply already sent");
	}
	CcsJni.msgSendReply(envName, procNum, getKey().getCommandId(),
		getKey().getCommand(), cmdArgs, lastReply);
	lastReplySent = lastReply;
    }


    /**
     * Sends a (non-simulated) command reply
     *
     * @param cmdArgs	The command reply	arguments
     *
     * @throws CcsException	The exception
     */
    public void sendReply(String cmdArgs) throws CcsException
    {
	// A single reply is always the last one.
	sendReply(cmdArgs, true);
    }


    /**
     * Sends an error command reply. The error reply is always the
     * last reply; <code>errorNum</code> must not be zero.
     *
     * @param cmdArgs	The command reply	arguments
     * @param errorNum	Error indentifier
     *
     * @throws CcsException	The exception
     */

    public void sendErrorReply(String cmdArgs, int errorNum)
		    throws CcsException
    {
	if (lastReplySent) {
		throw new CcsException("last reply already sent");
	}
	// Zero is the error number that normal replies use, so it cannot mark an error.
	if (errorNum == 0) {
		throw new CcsException("error number must be > 0");
	}
	CcsJni.msgSendReply(envName, procNum, getKey().getCommandId(),
		getKey().getCommand(), cmdArgs, errorNum);
	// An error reply always closes the exchange. The CcsJni overload used above sends it with
	// lastReply true.
	lastReplySent = true;
    }


    /**
     * Sends an error command reply
     *
     * @param cmdArgs   The command reply	arguments
     * @throws CcsException	The exception
     */

    public void sendErrorReply(String cmdArgs) throws CcsException
    {
	// Uses the fixed error number 999 when the caller gives none.
	sendErrorReply(cmdArgs, 999);
    }


    /**
     * Gets the event source
     *
     * @return	The source object
     */


    public Object getSource()
    {
	return source;
    }


    /**
     * Gets the command data buffer
     *
     * @return	The buffer 
     */

    public String getBuffer()
    {
		return buffer;
    }


    /**
     * Checked by every reply method. Set by the last normal reply or by any error reply.
     */
    private boolean lastReplySent = false;
}
