package org.renvivel.vlt.base.Ccs;

/**
 *
 * The listener interface for receiving error reply events. The class that
 * wants to receive the error reply event should implement this interface
 * with its <code>errorReplyReceived</code> method.
 *
 * @see org.renvivel.vlt.base.Ccs.CcsCommand#errorReplyReceived
 */

public interface CcsErrorReplyListener extends CcsMessageListener {

	/**
	 * The callback on error reply received.
	 * 
	 * @param ev
	 *            The CcsErrorReplyEvent
	 * @throws CcsException
	 *             The exception
	 */

	public void errorReplyReceived(CcsErrorReplyEvent ev)
			throws CcsException;
}
