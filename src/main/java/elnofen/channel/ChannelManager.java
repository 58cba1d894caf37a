/*
 * Chooses a concrete channel from a channel ID and forwards every login, drawing, payment and
 * lifecycle call to it. The constructor runs initChannel to create the delegate in m_curChannel
 * and then records the activity in the shared static m_activity. Each override passes its
 * arguments straight through, and checkResult returns the delegate's answer.
 */
package elnofen.channel;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import elnofen.view.widget.Widget_ReCharge;

public class ChannelManager extends ChannelBase implements ChannelData{

    
    public ChannelManager(Activity context,int channelID) {
    	// m_channelID must be set before initChannel, which reads it.
    	m_channelID = channelID;
		initChannel();
		m_curChannel = m_curChannel;
		m_activity = context;
    }
    @Override
    public void init(View view) {
    	// Every delegating method needs m_curChannel set, and initChannel sets it only for UC, 91
    	// and 梦宝谷.
    	m_curChannel.init(view);
	}
    @Override
    public void login(int loginID) {
    	m_curChannel.login(loginID);
	}
    @Override
    public void enter() {
    	m_curChannel.enter();
	}
    @Override
    public void drawEnterButton(Canvas g,int x,int y,Paint mPaint) {
    	m_curChannel.drawEnterButton(g,x, y, mPaint);
	}
    @Override
    public void checkUpdate() {
    	m_curChannel.checkUpdate();
	}
    @Override
    public void destroy() {
    	m_curChannel.destroy();
	}
    @Override
    public void restart() {
    	m_curChannel.restart();
	}
    @Override
    public void resume() {
    	m_curChannel.resume();
	}
    @Override
    public void pause() {
    	m_curChannel.pause();
	}
    @Override
    public void setCurrentActivity() {
    	m_curChannel.setCurrentActivity();
	}
    @Override
    public void buyYuanbao(Widget_ReCharge.ChargeMsg msg) {
    	m_curChannel.buyYuanbao(msg);
	}
    @Override
    public void switchID() {
    	m_curChannel.switchID();
	}
    @Override
    public boolean checkResult() {
    	return m_curChannel.checkResult();
	}

	public void initChannel() {
		// Example: channelID 13 is CHANNEL_91 and creates a Channel91, while 7 or any unlisted ID
		// leaves m_curChannel unchanged.
		switch (m_channelID) {
		case CHANNEL_UC:
			m_curChannel = new ChannelUc();
			break;
		case CHANNEL_91:
			m_curChannel = new Channel91();
			break;
		case CHANNEL_梦宝谷:
			m_curChannel = new ChannelMbg();
			break;
		case CHANNEL_普通:
		default:
			break;
		}

	}
}
