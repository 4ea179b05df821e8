package org.renvivel.vlt.base.Ccs;

/**
 *
 * The class <code>CcsEventMonitor</code> represents a class which uses the
 * event loop for asynchronous receipt of notification messages.
 *
 * @see org.renvivel.vlt.base.Ccs.CcsCommandMonitor
 * @see org.renvivel.vlt.base.Ccs.CcsDbMonitor
 * @see org.renvivel.vlt.base.Ccs.CcsObject
 */

public abstract class CcsEventMonitor extends CcsObject {

	private CcsMessageKey key;

	/**
	 * The class constructor of the base class.
	 * 
	 * @param theMsgType
	 *            The message type (e.g. clientCommand)
	 * @param theCommand
	 *            The command name (max 8 chars)
	 * @param theCommandId
	 *            The command ID
	 */

	protected CcsEventMonitor(CcsMessageType theMsgType, String theCommand,
			int theCommandId) throws CcsException {
		key = new CcsMessageKey(theMsgType, theCommand, theCommandId);
		// Registers itself during construction, so dispatches can arrive before a subclass
		// constructor has finished.
		evl.addMonitor(key, this);
	}

	protected CcsEventMonitor() throws CcsException {
		// UNKNOWN type with an empty name and id 0, so all such monitors share one key.
		this(CcsMessageType.UNKNOWN, "", 0);
	}

	/**
	 * Dispatches the message
	 * 
	 * @param me
	 *            The event
	 */

	abstract void msgDispatch(CcsMessageEvent me);

	/**
	 * Gets the message key
	 * 
	 * @return The message key
	 */

	public CcsMessageKey getKey() {
		return key;
	}
}
