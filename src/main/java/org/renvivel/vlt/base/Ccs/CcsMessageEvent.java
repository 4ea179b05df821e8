package org.renvivel.vlt.base.Ccs;

import java.util.EventObject;

/**
 *
 * The class <code>CcsMessageEvent</code> is derived
 * from <code>EventObject</code> and can be used as
 * generalized flow in the controlSystem notification
 * mechanism.
 *
 * @see org.renvivel.vlt.base.Ccs.CcsMessageType
 */

public class CcsMessageEvent extends EventObject {
    private CcsMessageKey theKey;


    /**
     * The class constructor. The message event always has the object source
     * from which it comes. 
     *
     * @param src	The event source
     * @param t  The messsage type
     * @param theCommand   the command name
     * @param theCommandId  the command id
     */


    protected CcsMessageEvent(CcsEventMonitor src,
		CcsMessageType t, String theCommand, int theCommandId)
    {
	// EventObject throws IllegalArgumentException when the source is null.
	super(src);

	theKey = new CcsMessageKey(t, theCommand, theCommandId);
    }



    /**
     * Creates the message event from an internal message type code
     *
     * @param src	The event source
     * @param theType	The message type code
     * @param theCommand	The command name
     * @param theCommandId The command Id
     */


    protected CcsMessageEvent(CcsEventMonitor src,
	    int theType, String theCommand, int theCommandId)
    {
	// A code missing from CcsMessageType maps to null, which leaves the key with a null type.
	this(src, CcsMessageType.getType(theType), theCommand, theCommandId);
    }

    /**
     * Converts the event to a String
     *
     * @return	The String representation
     */


    public String toString() {
	return "CcsMessageEvent: " + theKey;
    }


    /**
     * Gets the message key
     *
     * @return	The message key
     */

    public CcsMessageKey getKey() {
	return theKey;
    }

}
