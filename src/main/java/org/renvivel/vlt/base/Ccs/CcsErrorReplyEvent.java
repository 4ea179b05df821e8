package org.renvivel.vlt.base.Ccs;

/**
 *
 * The class <code>CcsErrorReplyEvent</code> abstracts the error command reply
 * event for the listener callback delivery. It extends the
 * <code>CcsMessageEvent</code> class.
 *
 * @see	org.renvivel.vlt.base.Ccs.CcsErrorReplyListener
 */


public class CcsErrorReplyEvent extends CcsMessageEvent {
	private CcsReplyMonitor source;
	private String buffer;


    /**
     * The class constructor.
     *
     * @param src		The event source
     * @param command	The command associated with the notification event
     * @param commandId	The commandId associated with the notification event
     * @param buffer	The data buffer
     * @param envName	The environment name
     * @param procNum	The process number
     */


    CcsErrorReplyEvent(CcsReplyMonitor src, String command, int commandId,
	String buffer, String envName, byte procNum) {
	// Typed COMMANDREPLY, not ERROR_REPLY, so its key equals the key of a normal reply to the same
	// command and id.
	super(src, CcsMessageType.COMMANDREPLY, command, commandId);
	this.buffer = buffer;
    }


    /**
     * Sets the source.
     *
     */

    void setSource(CcsReplyMonitor src) {
	source = src;
    }


    /**
     * Gets the source.
     *
     * @return	The source
     */


    public Object getSource() {
	// Null until setSource is called, whatever source the constructor received.
	return source;
    }


    /**
     * Gets the data buffer.
     *
     * @return The data buffer
     */


    public String getBuffer() {
	return buffer;
    }


    /**
     * Converts this error event to a String representation.
     *
     * @return String representation
     */


    public String toString() {
	// Returns the raw buffer, so a null buffer prints as "null" when concatenated.
	return buffer;
    }
}
