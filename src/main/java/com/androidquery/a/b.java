/*
 * A Runnable that, when run, passes the stored value, the a instance's t field and the stored flag
 * to com.androidquery.util.b.a.
 */
package com.androidquery.a;

class b implements Runnable{
		
		final a a_3;
		private final Object b_3;
		private final boolean c;
		
		b(a aq, Object value, boolean status){
			this.a_3 = aq;
			this.b_3 = value;
			this.c = status;
		}
		
		@Override
		public void run() {
			com.androidquery.util.b.a(b_3, a_3.t, c);
		}
		
	}
