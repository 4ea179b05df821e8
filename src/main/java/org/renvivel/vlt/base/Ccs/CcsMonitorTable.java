package org.renvivel.vlt.base.Ccs;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Table of monitors
 */

class CcsMonitorTable extends Hashtable {

  /**
   * add a monitor keyed on key to the table
   */
  synchronized void addMonitor(CcsMessageKey key, CcsEventMonitor monitor) {
    // Every monitor registered under an equal key shares one list, which is created the first time
    // that key is used.
    CcsMonitorList monitorList = (CcsMonitorList) get(key);
    if (monitorList == null) {
      CcsDebug.println(5, "CcsMonitorTable::addMonitor: creating new one");
      monitorList = new CcsMonitorList();
      put(key, monitorList);
    }
    else {
      CcsDebug.println(5, "CcsMonitorTable::addMonitor: found!");
    }
    monitorList.addElement(monitor);
  }


  /**
   * remove a monitor keyed on key from the table
   */
  synchronized void removeMonitor(CcsMessageKey key, CcsEventMonitor monitor) {
    CcsMonitorList monitorList = (CcsMonitorList) get(key);
    if (monitorList == null) {
      CcsDebug.println(5, "CcsMonitorTable::removeMonitor: not found!");
      return;
    }
    CcsDebug.println(5, "CcsMonitorTable::removeMonitor: found!");
    // The list stays in the table even once it is empty. An exact-key lookup in notifyMsgRecvd
    // still finds it and stops there, without falling back to the broader keys.
    monitorList.removeElement(monitor);
  }


  /**
   * clear all monitors keyed on key from the table
   */
  synchronized void clear(CcsMessageKey key) {
    CcsMonitorList monitorList = (CcsMonitorList) get(key);
    if (monitorList == null) {
      CcsDebug.println(5, "CcsMonitorTable::clear: Not found!");
      return;
    }
    CcsDebug.println(5, "CcsMonitorTable::clear: Found!");
    monitorList.removeAllElements();
  }


  /**
   * notify all monitors about the message
   */
  void notifyMsgRecvd(CcsMessageEvent event) {
    CcsDebug.println(5, "CcsMonitorTable: MessageReceived");
    // Lookup goes from most to least specific: exact key, then command with commandId 0, then
    // message type alone. Only the first matching list gets the event.
    CcsMonitorList monitorList = (CcsMonitorList) get(event.getKey());

      // look for match on exact key
    if (monitorList != null) {
      CcsDebug.println(5, "CcsMonitorTable: found full key");
      monitorList.notifyMsgRecvd(event);
      return;
    }

      // look for ANY commandId for this message type
    monitorList = (CcsMonitorList) get(
      new CcsMessageKey(event.getKey().getMsgType(), event.getKey().getCommand(), 0));
    if (monitorList != null) {
      CcsDebug.println(5, "CcsMonitorTable: found key for any commandId");
      monitorList.notifyMsgRecvd(event);
      return;
    }

      // look for ANY command for this message type
    monitorList = (CcsMonitorList) get(
      new CcsMessageKey(event.getKey().getMsgType(), "", 0));
    if (monitorList != null) {
      CcsDebug.println(5, "CcsMonitorTable: found key for any command");
      monitorList.notifyMsgRecvd(event);
      return;
    }

      // we got a command, but no monitor to dispatch to
    if (event.getKey().getMsgType().equals(CcsMessageType.COMMAND)) {
      // Only commands are answered with an error reply, and the cast expects every COMMAND event
      // to be a CcsCommandEvent. Failing to send that reply is ignored.
      CcsDebug.println(5, "CcsMonitorTable: got command without monitor");
      try {
        ((CcsCommandEvent) event).sendErrorReply("Command not implemented");
      }
      catch (CcsException ccsErr) {
        // nothing to be done
      }
    }
    else {
      CcsDebug.println(5, "CcsMonitorTable: got message without monitor");
    }
  }
}
