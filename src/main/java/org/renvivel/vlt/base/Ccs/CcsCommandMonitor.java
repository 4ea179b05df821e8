package org.renvivel.vlt.base.Ccs;

import java.util.Vector;

/**
 *
 * The class <code>CcsCommandMonitor</code> installs
 * and runs the message callback for receiving
 * commands. It is always usefull to have a
 * monitor for EVENT comamnds; therefore,
 * all the controlSystem clients should create a monitor as
 * shown below:
 *
 * <pre>
 * CcsRegistry registry;
 *
 * public void terminate() {
 *	registry.terminate();
 * }
 *
 * public MySystem() throws CcsException {
 *	Runtime.getRuntime().addShutdownHook(new Thread() {
 *		public void run() {
 *			terminate();
 *		}
 *	});
 *	registry = new CcsRegistry();
 *
 *	// create a monitor for
 *	// clientCommands
 *	cmdMonitor = new CcsCommandMonitor("EVENT");
 *
 *	// add as many listeners as needed
 *	cmdMonitor.addCommandListener( ... );
 * }
 * </pre>
 *
 * @see org.renvivel.vlt.base.Ccs.CcsCommandListener
 * @see org.renvivel.vlt.base.Ccs.CcsCommand
 *
 */


public class CcsCommandMonitor extends CcsEventMonitor {


    /**
     * Creates a command monitor by supplying a command name
     *
     * @param theCommand The command name (max 8 chars)
     * @throws org.renvivel.vlt.base.Ccs.CcsException CcsException
     * @see #addCommandListener
     */


    public CcsCommandMonitor(String theCommand) throws CcsException {

	// Registers under a key of COMMAND type, this command name and id 0.
	super(CcsMessageType.COMMAND, theCommand, 0);

    }


    /**
     * Creates a command monitor by supplying a command name
     * and a listener
     *
     * @param theCommand The command name (max 8 chars)
     * @param listener The command listener
     * @throws org.renvivel.vlt.base.Ccs.CcsException The exception
     * @see #addCommandListener
     */

    public CcsCommandMonitor(String theCommand,
	    CcsCommandListener listener) throws CcsException {

	this (theCommand);
	// The listener is added after the monitor is registered, so a command arriving in between
	// reaches no listener.
	addCommandListener(listener);
    }

    /**
     * Add and remove hold this monitor's lock, and msgDispatch copies the list under the same
     * lock.
     */
    private Vector theListeners;


    /**
     * Creates the empty listener list.
     */

    {
	theListeners = new Vector();
    }


    /**
     * Adds a listener to the command monitor
     *
     * @param el	The listener element
     */


    public synchronized void addCommandListener(CcsCommandListener el) {
	// Duplicates are kept, so a listener added twice is called twice per command.
	theListeners.addElement(el);
	CcsDebug.println(5, "CcsCommandMonitor: added one el to vector;"
	+ " size = " + theListeners.size());
    }


    /**
     * Removes listener from monitor list
     *
     * @param el	The listener element
     */


    public synchronized void removeListener(CcsCommandListener el) {
	// Removes only the first matching entry. It does nothing if the listener is absent.
	theListeners.removeElement(el);
    }


    void msgDispatch(CcsMessageEvent ce) {

	if (ce instanceof CcsCommandEvent) {
		CcsCommandEvent cce = (CcsCommandEvent)ce;
		CcsDebug.println(5, "CcsCommandMonitor: received command: "
                + cce);
		// Set before the listeners run, so they can reach this monitor through getSource.
		cce.setSource(this);

		Vector v;

		synchronized (this) {
                    // copy the listeners under the lock, so that
                    // the callbacks run on a stable snapshot
			v = (Vector)theListeners.clone();
		}

		// Listeners run in the order they were added. A CcsException from one does not stop the
		// rest.
		for (int i = 0; i < v.size(); i++) {
			try {
			((CcsCommandListener)v.elementAt(i)).cmdReceived(cce);
			}

			catch (CcsException e) {
			// Failures to send the error reply are swallowed below, for example "last reply
			// already sent" when the listener had already replied.
			try {
			// A failing CcsSeqListener on an EVENT command gets no automatic error reply. Any
			// other failure is answered with error number 1.
			Class c = Class.forName("org.renvivel.vlt.base.Ccs.CcsSeqListener");
			if (!(cce.getKey().getCommand().equals("EVENT") &&
			c.isAssignableFrom(v.elementAt(i).getClass())))
			cce.sendErrorReply("error on command execution: "
					+ e, 1);
			}

			catch (CcsException ee) {
			} catch (ClassNotFoundException ee) {
			} catch (NullPointerException ee) {
			}

			CcsDebug.println(5, "CcsCommandMonitor: error from" +
			" cmdReceived: " + e);
			}
		}
	}

	else
		CcsDebug.println(5, "CcsCommandMonitor: Not a " +
		"CcsCommandEvent: " + ce);
    }

}
