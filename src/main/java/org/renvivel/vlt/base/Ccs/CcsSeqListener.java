package org.renvivel.vlt.base.Ccs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * object that wants to receive (parametrized, "reflected") command calls/
 * the kind of commands (seq) that are supported are:
 *  - EVENT(event);     // send us an event
 *  - SCRIPT(script);   // send us the Java code to execute => send back a reply
 */

public abstract class CcsSeqListener implements CcsCommandListener {
    
  public void cmdReceived(CcsCommandEvent cmdEvt) throws CcsException {

    // The first command fixes the mode and the method table. Later commands are not checked
    // against EVENT or SCRIPT. If no method qualifies, the table stays empty and this runs again
    // on the next command.
    if (theMethods.size() == 0) {
      command = cmdEvt.getKey().getCommand();
      if (command.equals("EVENT") || command.equals("SCRIPT")) {
        initMethodsTable(command);
      }
      else {
        throw new CcsException("cannot handle this command: " + cmdEvt);
      }
    }

    CcsDebug.println(5, "received " + command + " command: " + cmdEvt);

    if (command.equals("SCRIPT")) {
      CcsDebug.println(5, "sending a 1st empty reply");
      // For SCRIPT an empty, non-last reply goes out first, and the method's return value is sent
      // as the last reply.
      cmdEvt.sendReply("", false);
    }

    // Sets the fields subCommand and argsList, which are read just below.
    parseBuffer(cmdEvt);

    Method theMethod = (Method) theMethods.get(subCommand);
    if (theMethod == null) {
      throw new CcsException("method " + subCommand + " not found in class "
                             + className);
    }

    try {
      // A null argsList calls a no-argument method; a one-element array calls a method taking one
      // String. A mismatch raises IllegalArgumentException.
      Object returnVal = theMethod.invoke(this, argsList);
      if (!command.equals("SCRIPT")) {
        return;
      }

      CcsDebug.println(5, "Sending a last reply: " + returnVal);
      // In SCRIPT mode the table holds only methods returning String, so the cast matches.
      cmdEvt.sendReply((String) returnVal, true, true);
    }
    catch (IllegalAccessException illAccErr) {
      throw new CcsException("check access to method " + subCommand + " in class "
                             + className + " (" + illAccErr + ")");
    }
    catch (IllegalArgumentException illArgErr) {
      throw new CcsException("check arguments of method " + subCommand
                             + " in class " + className + " (" + illArgErr + ")");
    }
    catch (InvocationTargetException invTarErr) {
      throw new CcsException("check method " + subCommand + " in class "
                             + className + " (" + invTarErr.getTargetException() + ")");
    }
  }
 

  /**
   * initMethodsTable() - method which is run the 1st time we receive an event
   * or script command and initializes the hash table of methods
   */

  private void initMethodsTable(String mType) {

    // getMethods also returns public inherited methods. For example, toString qualifies for
    // SCRIPT, and notify or wait() for EVENT.
    Method[] methods = this.getClass().getMethods();

    for (int ii = 0; ii < methods.length; ii++) {
      int mod = methods[ii].getModifiers();
      Class ret = methods[ii].getReturnType();
      Class[] parTypes =  methods[ii].getParameterTypes();
     
        // the method must be public and:
        // take 0 or 1 string param
        // should return a String for script and void for event type
      if (Modifier.isPublic(mod)
          &&
          ((mType.equals("SCRIPT") && ret == String.class)
           || (mType.equals("EVENT") && ret == Void.TYPE))
          &&
          (parTypes.length == 0
           || (parTypes.length == 1 
              && parTypes[0] == String.class))) {
         
        String methodName = methods[ii].getName();

        // Keyed by name only. If both a no-argument and a String overload qualify, whichever
        // getMethods returns later wins, and that order is unspecified.
        theMethods.put(methodName, methods[ii]);
        CcsDebug.println(5, this.getClass().getName() + " has proper method for "
                         + methodName);
      }
    }
  }


  /**
   * parseBuffer() - method that parses the command buffer to extract:
   * the call to be executed
   * the argument to the call
   */

  private void parseBuffer(CcsCommandEvent cmdEvt) {

    String cmdBuffer = cmdEvt.getBuffer();
    // Examples: "move 12 3" gives subCommand "move" with argument "12 3". "stop" and "stop   "
    // both give "stop" with no argument, because a blank remainder is trimmed to empty.
    int firstSpace = cmdBuffer.indexOf(" ");
    if (firstSpace != -1) {
      subCommand = cmdBuffer.substring(0, firstSpace);
      String argsBuffer = cmdBuffer.substring(firstSpace + 1).trim();
      if (argsBuffer.length() != 0) {
        argsList = new Object[1];
        argsList[0] = argsBuffer;
      }
      else {
        argsList = null;
      }
    }
    else {
      subCommand = cmdBuffer;
      argsList = null;
    }
  }

  /*
   * private stuff
   */

  private String command;
  private String subCommand;
  private Object[] argsList = {""};
  private String className = this.getClass().getName();
  private Hashtable theMethods = new Hashtable();


} // End class CcsSeqListener
