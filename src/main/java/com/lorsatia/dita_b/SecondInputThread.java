/*
 * Reads the second comparison input on its own thread and stores the result in the shared owner's
 * sourceTwo field. Failures are handed to the error holder instead of escaping run, so a caller
 * has to check the holder to learn of them.
 */
package com.lorsatia.dita_b;

import javax.xml.transform.Source;

	// thread to read input 2
	class SecondInputThread extends Thread {
		final Source argSrc2;
		final int nodeLimit;
		final boolean checkDelta;
		final ErrorHolder input2ExceptionStorer;
		final DitaXmlComparator owner;
		
		SecondInputThread(DitaXmlComparator owner, Source argSrc2, int nodeLimit, boolean checkDelta, ErrorHolder input2ExceptionStorer) {
			this.owner = owner;
			this.argSrc2 = argSrc2;
			this.nodeLimit = nodeLimit;
			this.checkDelta = checkDelta;
			this.input2ExceptionStorer = input2ExceptionStorer;
		}
	
		public void run() {
			owner.sourceTwo = owner.context.getSecondInput();
			owner.sourceTwo.setVerbose(false);
			
			try {
				owner.sourceTwo.process(argSrc2, owner.errorHandler, owner.properties);
				// -1 turns the node limit off. For example, with a limit of 1000 and 1200 nodes,
				// the limit error goes to the context's error handler and is then thrown, so the
				// catch below stores it.
				if (nodeLimit != -1 && owner.sourceTwo.getNodeCount() > nodeLimit){
					dita_z limitExceeded = new dita_z(nodeLimit, owner.sourceTwo.getNodeCount(), 
                                  owner.sourceTwo.getRootElement().getSourceSystemId());
					owner.context.getErrorHandler().recover(limitExceeded);
					throw limitExceeded;
				} else {
					DitaXmlComparator.processInput(owner, owner.sourceTwo, checkDelta);
				}
			} catch (DitaException dte2){
				input2ExceptionStorer.setThrowable(dte2);
			} catch (Error e){
				input2ExceptionStorer.setThrowable(e);
			}
		}
	}
