package org.renvivel.vlt.base.Ccs;

import java.util.Hashtable;

/**
 *
 * The class <code>CcsMessageType</code> implements the type
 * of notification message.
 *
 * @see org.renvivel.vlt.base.Ccs.CcsObject
 * @see org.renvivel.vlt.base.Ccs.CcsMessageKey
 */


public class CcsMessageType {
    private int code;
    private String type;


    /**
     * The class constructor. The constructor also fills the static private
     * table which can be used to translate int's to CcsMessageTypes.
     *
     * @param code  the internal message type code
     * @param type  the message type
     */

    private CcsMessageType(int code, String type) {
	this.code  = code;
	this.type = type;

	CcsDebug.println(5, "CcsMessageType: " + code + "," + type);

	// Each instance registers itself by code. A second type with the same code would replace the
	// first in lookups.
	allTypes.put(new Integer(code), this);
    }


    /**
     * Gets the internal message type code.
     */

    public int getCode() {
	return code;
    }


    /**
     * Used to convert the ints to the CcsMessageTypes.
     *
     * @param i	internal message type code
     *
     * @return	corresponding CcsMessageType
     */


    public static CcsMessageType getType(int i) {
	// Returns null for any code not defined below.
	return (CcsMessageType)allTypes.get(new Integer(i));
    }


    /**
     * Gets the textual  description for the object.
     *
     * @return	String with message type
     */

    public String toString() {
	return type;
    }


    /**
     * Verifies that the specified object is an instance of this class and is
     * equal with respect to message type.
     *
     * @param obj	The check object
     * @return Flag - whether the objects are equal in respect to message type
     */


    public boolean equals(Object obj) {
	if (obj instanceof CcsMessageType) {
		CcsMessageType mt = (CcsMessageType)obj;
		// Only the code is compared, and the type text is ignored.
		if (getCode() == mt.getCode()) {
			return true;
		}
	}

	return false;
    }

    /**
     * Must stay declared above the constants, because static initializers run in text order and
     * each constructor stores into this table.
     */
    private static Hashtable allTypes = new Hashtable();


    /**
     * The known message types and their internal codes.
     */

    static final CcsMessageType UNKNOWN = new CcsMessageType(0x00, "UNKNOWN");
    static final CcsMessageType COMMAND=new CcsMessageType(0x81,"COMMAND");

    static final CcsMessageType COMMANDREPLY = new CcsMessageType(0x82,
		"COMMANDREPLY");

    static final CcsMessageType ERROR_REPLY    = new CcsMessageType(0x83,
		"ERROR_REPLY");

    static final CcsMessageType REQUEUED = new CcsMessageType(0x84,"REQUEUED");

    static final CcsMessageType SIMREPLY = new CcsMessageType(0x85,"SIMREPLY");

    static final CcsMessageType BOOK_REQUEST = new CcsMessageType(0x86,
		"BOOK_REQUEST");

    static final CcsMessageType SCAN_OFFSET = new CcsMessageType(0x8b,
		"SCAN_OFFSET");

    static final CcsMessageType NEXT_FREE = new CcsMessageType(0x96,"NEXT_FREE");

    static final CcsMessageType TIMER=new CcsMessageType(0x41,"TIMER");
    static final CcsMessageType EVENT=new CcsMessageType(0x42,"EVENT");
    static final CcsMessageType OBITUARY = new CcsMessageType(0x43, "OBITUARY");
    static final CcsMessageType ALARM = new CcsMessageType(0x4b, "ALARM");
    static final CcsMessageType ALARM_CONN= new CcsMessageType(0x4c,
		"ALARM_CONN");
}
