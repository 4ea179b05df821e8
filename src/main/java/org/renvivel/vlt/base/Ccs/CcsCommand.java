package org.renvivel.vlt.base.Ccs;

/**
 *
 * The <code>CcsCommand</code> class handles issuing a clientCommand.
 *
 * @see		org.renvivel.vlt.base.Ccs.CcsReplyEvent
 * @see		org.renvivel.vlt.base.Ccs.CcsErrorReplyEvent
 */

public class CcsCommand implements CcsReplyListener, CcsErrorReplyListener {

        /**
         * Shared by all instances and starts at 1. Past Integer.MAX_VALUE it wraps to negative
         * ids, and the zero check below moves -1 on to 1.
         */
        private static int commandId = 1;

        private String theEnvName;
        private String theProcName;
        private String theCommand;
        private String theArgs;
        private int theCommandId;
	private CcsReplyMonitor replyMonitor;

    /**
     *
     * The class constructor initializes the class variables,
     * registers a reply monitor for the command and sends the
     * command to the specified environment and process.
     * Replies and error replies are delivered to
     * {@link #replyReceived} and {@link #errorReplyReceived}.
     *
     * @param theEnvName	Environment name
     * @param theProcName	Process name
     * @param theCommand	Command
     * @param theArgs	Arguments
     * @see #replyReceived
     * @see #errorReplyReceived
     */


    public CcsCommand(
		String theEnvName,
		String theProcName,
		String theCommand,
		String theArgs) throws CcsException {

	this.theEnvName = theEnvName;
	this.theProcName = theProcName;
	this.theCommand = theCommand;
	this.theArgs = theArgs;
	// The id is copied before the counter advances, so this command keeps the value its reply
	// monitor was created with.
	theCommandId = commandId;
	// Built before the command is sent, with this object as both reply and error-reply listener.
	replyMonitor = new CcsReplyMonitor(theCommand, commandId, this, this);
	// make sure you don't use 0 (zero) as a commandId
	commandId++;
	if (commandId == 0)
		commandId++;

	// Always sent with simulation off. A failure here leaves the constructor with a CcsException
	// after the reply monitor already exists.
	CcsJni.msgSendCommand(this.theEnvName, this.theProcName,
		this.theCommand, this.theArgs, theCommandId, false);


    }

    /**
     *
     * The callback on reply received.
     *
     * @param ev	Reply event
     */


    public void replyReceived(CcsReplyEvent ev)
    {
	CcsDebug.println(5, "reply on " + theCommand
		+ " command: >" + ev + "<");
    }


    /**
     *
     * The callback on error reply received.
     *
     * @param ev	Reply event
     */

    public void errorReplyReceived(CcsErrorReplyEvent ev)
    {
	CcsDebug.println(5, "error reply on " + theCommand
		+ " command: " + ev);
    }


}
