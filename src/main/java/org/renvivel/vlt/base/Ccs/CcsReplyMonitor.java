package org.renvivel.vlt.base.Ccs;

import java.util.Vector;

/**
 * object for a class that wants to get (individual) replies to a command
 * specified with commandName, commandId (including) the member functions:
 * 
 * Constructor
 * public void addReplyListener/addErrorReplyListener/removeListener
 * void msgDispatch - called when the eventLoop wants it to dispatch
 * an cmd reply to its listeners
 */


public class CcsReplyMonitor extends CcsEventMonitor {

  /**
   * Constructor
   */


  public CcsReplyMonitor(String command, int commandId) throws CcsException {
    super (CcsMessageType.COMMANDREPLY, command, commandId);
  }

  /**
   * Constructor w/ listeners attached
   */

  public CcsReplyMonitor(String command, int commandId, CcsReplyListener repLis,
                         CcsErrorReplyListener errLis) throws CcsException {
    this(command, commandId);
    addReplyListener(repLis);
    addErrorReplyListener(errLis);
  }

  /**
   * Constructor w/ a listener, error listener attached. To be used instead of
   * the constructor with both, if only one Listener (error or otherwise) is
   * wanted.
   */
  public CcsReplyMonitor(String command, int commandId,
                         CcsErrorReplyListener errLis) throws CcsException {
    // Only an error listener is attached. Normal replies reach no one until addReplyListener is
    // called.
    this(command, commandId);
    addErrorReplyListener(errLis);
  }

  /**
   * addReplyListener/addErrorReplyListener - adds a listener
   */
  

  public synchronized void addReplyListener(CcsReplyListener repLis) {
    theListeners.addElement(repLis);
    CcsDebug.println(5, "CcsReplyMonitor: added one el to vector; size = " 
        + theListeners.size());
  }

  public synchronized void addErrorReplyListener(CcsErrorReplyListener errLis) {
    theErrorListeners.addElement(errLis);
    CcsDebug.println(5, "CcsReplyMonitor: added one el to vector; size = " 
        + theErrorListeners.size());
  }


  /**
   * removeListener - removes a listener
   */
  
  public synchronized void removeListener(CcsReplyListener repLis) {
    theListeners.removeElement(repLis);
  }

  public synchronized void removeListener(CcsErrorReplyListener errLis) {
    theErrorListeners.removeElement(errLis);
  }
  

  /**
   * msgDispatch() dispatches a message to the corresponding class
   */

  void msgDispatch(CcsMessageEvent ccsEvt) {
    if (ccsEvt instanceof CcsReplyEvent) {
      CcsReplyEvent repEvent = (CcsReplyEvent) ccsEvt;
      CcsDebug.println(5, "CcsReplyMonitor: received reply: " + repEvent);
      repEvent.setSource(this);

        // send the reply to all listeners
      Vector listenerList;
      CcsReplyListener repLis = null;

      // Listeners are copied under the lock and called outside it. A listener may add or remove
      // listeners during dispatch; the change applies from the next reply.
      synchronized (this) {
        listenerList = (Vector) theListeners.clone();
      }

      for (int ii = 0; ii < listenerList.size(); ii++) {
        repLis = (CcsReplyListener) listenerList.elementAt(ii);
        // A listener that throws is dropped and gets no further replies. One that returns normally
        // is dropped only after the last reply.
        try {
          repLis.replyReceived(repEvent);
        }
        catch (CcsException ccsErr) {
            // we presume that we will not try this CCS command again
          removeListener(repLis);
          CcsDebug.println(5, "CcsReplyMonitor: error from replyReceived: " + ccsErr);
          continue;
        }

          // If this was the last reply, the listener is removed
        if (repEvent.isLastReply()) {
          // After the last reply every listener that handled it is removed, so an instance is not
          // reused for the next command.
          removeListener(repLis);
        }
      }
    }
    else if (ccsEvt instanceof CcsErrorReplyEvent) {
      CcsErrorReplyEvent errEvt = (CcsErrorReplyEvent) ccsEvt;
      CcsDebug.println(5, "CcsReplyMonitor: received error reply: " + errEvt);
      errEvt.setSource(this);

        // send the reply to all listeners
      Vector listenerList;
      CcsErrorReplyListener errLis = null;

      synchronized (this) {
        listenerList = (Vector) theErrorListeners.clone();
      }

      // Each error listener is removed after one error reply, whether or not it threw, so it sees
      // at most one.
      for (int ii = 0; ii < listenerList.size(); ii++) {
        errLis = (CcsErrorReplyListener) listenerList.elementAt(ii);
        try {
          errLis.errorReplyReceived(errEvt);
        }
        catch (CcsException ccsErr) {
          CcsDebug.println(5, "CcsReplyMonitor: error from replyReceived: " + ccsErr);
        }

          // the listener is removed after an error reply
        removeListener(errLis);
      }
    }
    else {
      // Other event types are logged and dropped.
      CcsDebug.println(5, "CcsReplyMonitor: not a Ccs(Error)ReplyEvent: " + ccsEvt);
    }
  }



  private Vector theListeners = new Vector();
  private Vector theErrorListeners = new Vector();
}
