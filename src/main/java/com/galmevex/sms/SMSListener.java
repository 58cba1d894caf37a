/*
 * Receives the broadcasts that SMSActivity's sent and delivered PendingIntents fire, and chooses
 * onSent or onDelivered by comparing the action string. Any other action is ignored, and both
 * hooks are protected and do nothing in this class.
 */
package com.galmevex.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSListener extends BroadcastReceiver{
	public SMSListener(){
		super();
	};
	protected void onSent(Context _context,Intent _intent){
		switch(getResultCode()) {
	    default:
	        break;
	    }
	}
	
	protected void onDelivered(Context _context,Intent _intent){

	}

	@Override
		public void onReceive(Context _context, Intent _intent) {
		if(_intent.getAction().equals(SMSActivity.DELIVERED_SMS_ACTION)){
			onDelivered(_context,_intent);
		}
		else if(_intent.getAction().equals(SMSActivity.SENT_SMS_ACTION)){
			onSent(_context,_intent);
		}
	}

}
