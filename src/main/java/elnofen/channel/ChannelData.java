/*
 * Shared constants: numeric channel IDs, login-type codes and the order in which login types
 * appear in the login menu.
 */
package elnofen.channel;

public interface ChannelData {
	int CHANNEL_UC = 1;
	int CHANNEL_当乐 = 2;
	int CHANNEL_机锋 = 3;
	int CHANNEL_宝软 = 4;
	int CHANNEL_玩尚 = 5;
	int CHANNEL_飞流 = 6;
	int CHANNEL_普通 = 7;
	int CHANNEL_乐讯 = 8;
	int CHANNEL_安智 = 9;
	int CHANNEL_首游天下 = 10;
	int CHANNEL_N多网 = 11;
	int CHANNEL_安致迷 = 12;
	int CHANNEL_91 = 13;
	int CHANNEL_腾讯 = 14;
	int CHANNEL_梦宝谷 = 15;
	int CHANNEL_天语 = 16;
	int CHANNEL_MM = 17;
	int CHANNEL_CXG1 = 19;
	int CHANNEL_千尺 = 20;
	int CHANNEL_Skytree = 21;

	int CHANNEL_HNFir = 51;
	int CHANNEL_HNSec = 52;
	int CHANNEL_HNThi = 53;
	int CHANNEL_HNFou = 54;
	int CHANNEL_HNFif = 55;



	int LOGIN_TYPE_龙息 = 0;
	int LOGIN_TYPE_注册 = 1;
	int LOGIN_TYPE_当乐 = 2;
	int LOGIN_TYPE_91登录 = 3;
	int LOGIN_TYPE_梦宝谷 = 4;
	/**
	 * CXG, SkyTree and 千尺 share value 0 with LOGIN_TYPE_龙息, so code that compares login types
	 * cannot tell them apart.
	 */
	int LOGIN_TYPE_CXG = 0;
	int LOGIN_TYPE_SkyTree = 0;
	int LOGIN_TYPE_UC = 5;
	int LOGIN_TYPE_千尺 = 0;

	/**
	 * Holds 0 four times because of those shared values, and LOGIN_TYPE_注册 is not listed; the int
	 * constants fit in a byte because they are compile-time constants.
	 */
	byte[] loginMenuType = { LOGIN_TYPE_龙息,
			 LOGIN_TYPE_当乐,
			 LOGIN_TYPE_91登录,
			 LOGIN_TYPE_梦宝谷,
			 LOGIN_TYPE_UC,
			 LOGIN_TYPE_CXG,
			 LOGIN_TYPE_SkyTree,
			 LOGIN_TYPE_千尺,
	};
}
