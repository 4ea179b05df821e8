package org.renvivel.vlt.base.Ccs;

/**
 *
 * The CcsException class is the base class for all
 * errors reported by controlSystem. The external handlers
 * can obtain user-friendly error messages by extracting
 * the CcsException base string.
 *
 */

public class CcsException extends Exception {

    public CcsException() {
	super();
    }


    /**
     * This message follows the class name in toString. CcsEventLoop compares that full text to
     * recognise ccsExit.
     */
    public CcsException(String s) {
	super(s);
    }
}
