/*
 * Parses the first input on its own thread and stores any DitaException or Error in the given
 * ErrorHolder instead of letting it end the thread. The parsed source is kept in the owner's
 * sourceOne field, which the owner shares with this thread.
 */
package com.lorsatia.dita_b;

import javax.xml.transform.Source;

// thread to read input 1
class FirstInputThread extends Thread {
  final Source argSrc1;
  final int nodeLimit;
  final boolean checkDelta;
  final ErrorHolder input1ExceptionStorer;
  final DitaXmlComparator owner;
  
  FirstInputThread(DitaXmlComparator owner, Source argSrc1, int nodeLimit, boolean checkDelta, ErrorHolder input1ExceptionStorer) {
    this.owner = owner;
    this.argSrc1 = argSrc1;
    this.nodeLimit = nodeLimit;
    this.checkDelta = checkDelta;
    this.input1ExceptionStorer = input1ExceptionStorer;
  }
  
  public void run() {
    // Stored on the owner before parsing, so the source stays reachable after run returns.
    owner.sourceOne = owner.context.getFirstInput();
    owner.sourceOne.setVerbose(false);
    
    try {
      owner.sourceOne.process(argSrc1, owner.errorHandler, owner.properties);
      
      // -1 means no limit. Past the limit, the error goes to the context handler's recover, then
      // is thrown so that it lands in the holder and processInput is skipped.
      if (nodeLimit != -1 && owner.sourceOne.getNodeCount() > nodeLimit) {
        dita_z limitExceeded = new dita_z(nodeLimit, owner.sourceOne.getNodeCount(), 
                                        owner.sourceOne.getRootElement().getSourceSystemId());
        owner.context.getErrorHandler().recover(limitExceeded);
        throw limitExceeded;
      }  else {
        DitaXmlComparator.processInput(owner, owner.sourceOne, checkDelta);
      }
      
    }  catch (DitaException dte1) {
      input1ExceptionStorer.setThrowable(dte1);
      
    }  catch (Error e) {
      input1ExceptionStorer.setThrowable(e);
    }
     
  }
}
