package org.renvivel.vlt.base.Ccs;

/**
 *
 * This class represents the keyed datagram object.
 *
 * @see	org.renvivel.vlt.base.Ccs.CcsMessageType
 */


public class CcsMessageKey {
    private CcsMessageType msgType;
    private String command;
    private int commandId;


    /**
     * The class constructor.
     *
     */


    public CcsMessageKey(CcsMessageType msgType, String command, int commandId)
    {
	this.msgType = msgType;
	this.command = command;
	this.commandId = commandId;
    }


    /**
     * Gets the message type.
     *
     * @return The message type
     */


    public CcsMessageType getMsgType()
    {
	return msgType;
    }


    /**
     * Gets the command.
     *
     * @return	The command
     */

    public String getCommand()
    {
	return command;
    }


    /**
     * Gets command ID.
     *
     * @return	The command id
     */


    public int getCommandId()
    {
	return commandId;
    }


    /**
     * Gets the hash code for the object.
     *
     * @return	The hash code for the object
     */

    public int hashCode()
    {
	// Uses all three fields that equals compares, so equal keys hash alike. For COMMAND (code 0x81
	// = 129) with id 1 this gives 13*130 = 1690, plus 17 times the name's hash.
	return 13* (msgType.getCode() + commandId) + 17*command.hashCode();
    }


    /**
     * Verifies that the specified object is an instance of this class
     * and has the same message type, command and command id.
     *
     * @param obj	The object
     * @return	Flag that it is equal (no difference)
     */


    public boolean equals(Object obj) {
	if (obj instanceof CcsMessageKey) {
		CcsMessageKey mk = (CcsMessageKey)obj;
		// Types compare by code only, and command names compare case-sensitively.
		if (msgType.equals(mk.getMsgType()) &&
			command.equals(mk.getCommand()) &&
			commandId == mk.getCommandId()) {

			return true;
		}
	}

	return false;
    }


    /**
     * Gets the textual description for the object.
     *
     * @return	The text describing the object
     */


    public String toString() {
	return "CcsMessageKey - msgType: " + msgType + "  command: " + command
		+ "  commandId: " + commandId;
    }

}
