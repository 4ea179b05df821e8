package org.renvivel.vlt.base.Ccs;

/**
 * Class that handles all initialization and startup of the CcsEventLoop
 */



public class CcsObject {

  /**
   * Constructor
   */

  public CcsObject () throws CcsException {

    // count tracks live instances. Only the first construction initializes CCS and starts the
    // event loop; later ones reuse it. After shutdown every construction goes to Init, which
    // refuses it. The finalizer thread changes count too, so both hold the class lock.
    synchronized (CcsObject.class) {
      if (count++ == 0 || shutdown) {
        Init();
      }
    }

  }


  /**
   * Finalize() - cleans up when the object is finalized by the JVM
   * we use it to call exit when all objects have been finalized
   */

  public void finalize () {

    CcsDebug.println(10, "CcsObject::finalize " + this);
    // When the last instance is finalized, CCS is exited.
    synchronized (CcsObject.class) {
      if (--count == 0) {
        CcsDebug.println(10, "CcsObject::finalize: last object was finalized");
        Exit();
      }
    }
  }


  /**
   * clean() - cleans up on exit, called when shutting down the app
   * this is so that physical connections between CCS and Java-CCS
   * are closed in an orderly manner.
   */

  private static void clean() {
    evl.removeAllMonitors();
    System.runFinalization();
  }

  
  /**
   * setAppName() sets the name of the application so that this name
   * can be used to identify the application in logMgr
   * Note, the name is only used the first time a object of this 
   * class is created.
   */

  public static void setAppName(String name) throws CcsException {
    // The name must be set before the first instance is created, because Init reads appName only
    // then.
    if (count > 0) {
      CcsDebug.println(5, "CcsObject::setAppName: already initialized");
      throw new CcsException("already initialized");
    }
    appName = name;
  }
  

  /**
   * shutdown should preferably be called when the Java application is
   * closed. It shuts down the Java CCS interface.
   */

  public static void shutdown() throws CcsException {
    // The order matters: Exit returns at once when shutdown is set, so setting the flag first
    // would skip ccsExit. Once the flag is set, Init throws, so CCS cannot be started again in
    // this JVM.
    clean();
    Exit();
    shutdown = true;
  }


  /**
   * getAppName() gets the name of the application used for logging purposes
   */

  public static String getAppName() {
    return appName;
  }


  //
  // Private members
  //

  protected static CcsEventLoop evl = CcsEventLoop.getInstance();

  /**
   * Initialize - initializes Ccs and starts the event loop
   */

  private static void Init() throws CcsException {

    if (shutdown) {
      throw new CcsException("have been shut down");
    }
    
    /*
     * actually this uses a hack in order to make this class portable
     * On HP-UX (the standard VLT platform) we need to use ccsMonitor to
     * allow the Java implementation to work properly - this can only be
     * used on HP-UX 10.20 though (or at least not the 11.0x release yet).
     * On Solaris it is probably best to use the message call with a blocking
     * timeout long enough to never expire.
     */

    String osName = System.getProperty("os.name");
    // Queue monitoring is used only on HP-UX B.10.20. Every other platform uses the blocking
    // receive.
    if (osName.equals("HP-UX")) {
      String osVersion = System.getProperty("os.version");
      if (osVersion.equals("B.10.20")) {
        monitorQ = true;
      }
      else {
        monitorQ = false;
      }
    }
    else if (osName.equals("Solaris")) {
      monitorQ = false;
    }
    else {
      CcsDebug.println(1, "Not yet tested on this platform (" + osName + ") - trying with blocking msgRecvMsg thread");
      monitorQ = false;
    }

    CcsDebug.println(10, "CcsObject::Init: " + appName);
    // CCS is initialized and the mode is given to the loop before it starts, so it runs in one
    // receiving mode from the beginning.
    CcsJni.ccsInit(appName);
    if (monitorQ) {
      CcsJni.msgMonitorQueue(true, -1);
    }
    evl.setMonitorQ(monitorQ);
    evl.start();

      // when a JVM is "exiting" a shutdown hook calls Exit(), so that
      // connections with ccs are properly closed; registered here, in a
      // static method, so that the hook holds no CcsObject
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        Exit();
      }
    });
  }

  /**
   * Exit - exits from Ccs and stops the event loop
   */

  private static void Exit() {

    if (shutdown) {
      return;
    }

    CcsDebug.println(5, "CcsObject::Exit");
    try {
      // The event loop is suspended while ccsExit runs. A CcsException is only logged.
      evl.suspend();
      CcsJni.ccsExit();
      evl.resume();
    }
    catch (CcsException ccsErr) {
      CcsDebug.println(5, "CcsObject::Exit: Could not perform ccsExit");
    }
  }

  private static String appName = "JavaCcs";

  private static int count = 0;
  private static boolean shutdown = false;
  private static boolean monitorQ;
}
