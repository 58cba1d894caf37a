/*
 * Base for per-channel SDK integrations, with no-op defaults for initialization, login, payment,
 * drawing and lifecycle hooks that subclasses override. The static m_activity is shared by every
 * channel object and is what toast uses. The final DealNetData resets the network session before
 * connecting to the game server.
 */
package elnofen.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Toast;

import elnofen.data.Data;
import elnofen.network.NetWorker;
import elnofen.view.widget.Widget_ReCharge;

public abstract  class ChannelBase {
	/**
	 * Static, so the last manager constructor to run sets it for every channel object.
	 */
	public static Activity m_activity;
	public int gameServerPort;
	public String gameServer = "";
	public int m_channelID;
	public int m_rinf;
	public Bitmap m_icon;

	/**
	 * Delegate filled in by the manager subclasses; ChannelBase itself never sets it.
	 */
	public ChannelBase m_curChannel;

	public void initSdk(Context context)
	{

	}

	public void startPay(Context context,int waresid , int price , String exorderNo, String cpprivateinfo)
	{

	}

	public void init(View view) {

	}

	public void login(int topLoginItem) {

	}

	public void buyYuanbao(Widget_ReCharge.ChargeMsg msg) {

	}

	public void enter() {

	}

	public void drawEnterButton(Canvas g, int x, int y, Paint mPaint) {

	}

	public void checkUpdate() {

	}

	public void destroy() {

	}

	public void restart() {

	}

	public void resume() {

	}

	public void pause() {

	}

	public void setCurrentActivity() {

	}
	
	public final boolean DealNetData()
	{
		// The session ID and sequence counter are cleared before connecting so that the new
		// connection starts a fresh session.
		NetWorker.net_SessionID="";
		NetWorker.net_SequenceID=0;
		// Connects to Data.strServerIP on port 9000 and returns whether the connection was
		// created.
		return NetWorker.getInstance().creatConnection(Data.strServerIP,9000);
	}

	public void switchID() {

	}

	public boolean checkResult() {
		// The default reports no result; subclasses override it.
		return false;
	}

	public final void toast(String msg) {

		// Without an activity the message is silently dropped.
		if (m_activity != null) {
			Toast.makeText(m_activity, msg, Toast.LENGTH_SHORT).show();
			return;
		}

	}
}
