package com.lorsatia.dita_b;

import javax.xml.transform.Source;

	// thread to read input 2
	class dita_mc extends Thread {
		final Source argSrc2;
		final int nodeLimit;
		final boolean checkDelta;
		final dita_ac input2ExceptionStorer;
		final dita_hc owner;
		
		dita_mc(dita_hc owner, Source argSrc2, int nodeLimit, boolean checkDelta, dita_ac input2ExceptionStorer) {
			this.owner = owner;
			this.argSrc2 = argSrc2;
			this.nodeLimit = nodeLimit;
			this.checkDelta = checkDelta;
			this.input2ExceptionStorer = input2ExceptionStorer;
		}
	
		public void run() {
			owner.dita_q = owner.dita_t.dita_c();
			owner.dita_q.dita_a(false);
			
			try {
				owner.dita_q.dita_a(argSrc2, owner.dita_s, owner.dita_W);
				if (nodeLimit != -1 && owner.dita_q.dita_c() > nodeLimit){
					dita_z limitExceeded = new dita_z(nodeLimit, owner.dita_q.dita_c(), 
                                  owner.dita_q.dita_e().dita_x());
					owner.dita_t.dita_e().dita_c(limitExceeded);
					throw limitExceeded;
				} else {
					dita_hc.access$400(owner, owner.dita_q, checkDelta);
				}
			} catch (dita_d dte2){
				input2ExceptionStorer.dita_a(dte2);
			} catch (Error e){
				input2ExceptionStorer.dita_a(e);
			}
		}
	};
