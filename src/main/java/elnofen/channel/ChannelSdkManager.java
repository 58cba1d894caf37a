/*
 * Holds a delegate channel chosen by the rinf value and forwards SDK initialization and payment
 * calls to it, recording the activity in the shared static m_activity.
 */
package elnofen.channel;

import android.app.Activity;
import android.content.Context;

public class ChannelSdkManager extends ChannelBase implements  ChannelData{
 
    
    public ChannelSdkManager(Activity context , int rinf) {
    	m_rinf = rinf;
		initChannel();
		m_curChannel = m_curChannel;
		m_activity = context;
    }
    
    @Override
    public void initSdk(Context context) {
    	m_curChannel.initSdk(context);
	}
    
    @Override
    public void startPay(Context context ,int waresid , int price , String exorderNo, String cpprivateinfo) {
    	m_curChannel.startPay(context,waresid , price ,exorderNo,cpprivateinfo);
	}

	public void initChannel() {
		// CHANNEL_普通 and every other value leave m_curChannel unassigned here.
		switch (m_rinf) {
		case CHANNEL_普通:
			break;
		}

	}
}
