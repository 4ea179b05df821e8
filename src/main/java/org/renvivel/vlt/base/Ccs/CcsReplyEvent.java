package org.renvivel.vlt.base.Ccs;

/**
 * The event/object that is passed to reply listeners, monitors
 * Contains the actual message
 */



public class CcsReplyEvent extends CcsMessageEvent {

  /**
   * Constructor
   */

  CcsReplyEvent(CcsReplyMonitor monitor, String command, int commandId,
    String msg, String targetHost, byte timeout, boolean last) {

    // The type is always COMMANDREPLY, and msg becomes the buffer.
    super(monitor, CcsMessageType.COMMANDREPLY, command, commandId);
    buffer = msg;
    lastReply = last;
  }

  /**
   * CcsReplyMonitor.msgDispatch sets this before any listener sees the event, so getSource returns
   * the dispatching monitor.
   */
  void setSource(CcsReplyMonitor repMon) {
    source = repMon;
  }

  /**
   * getSource() returns the monitor from where the reply came
   */

  public Object getSource() {
    return source;
  }


  /**
   * getBuffer() returns the actual data buffer
   */


  public String getBuffer() {
    return buffer;
  }


  /**
   * isLastReply() returns the actual cmdReply's last reply flag
   */


  public boolean isLastReply() {
    return lastReply;
  }


  /**
   * toString() returns a string that represents the message
   */

  public String toString() {
    // Returns only the raw buffer, without command or id.
    return buffer;
  }


  private CcsReplyMonitor source;
  private String buffer;
  private boolean lastReply;

}
