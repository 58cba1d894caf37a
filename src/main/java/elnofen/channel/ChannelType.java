/*
 * Static channel settings for the build: rinf, the login type and the channel ID that
 * isNormalChannel tests.
 */
package elnofen.channel;

public class ChannelType  implements ChannelData{
	public static int rinf = 13; //渠道标识
	public static int loginType = 0;
	public static int channelId = CHANNEL_MM;
	/**
	 * Returns true for IDs 2, 7, 17 and 19, so the default CHANNEL_MM gives true.
	 */
	public static boolean isNormalChannel(){	
		// 按channelId判断是否为普通渠道
		return (channelId==CHANNEL_普通||channelId==CHANNEL_当乐||channelId==CHANNEL_CXG1||channelId==CHANNEL_MM);
	}
}
