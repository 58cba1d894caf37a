/*
 * Holds the client's shared global state as static fields and constants that other code reads and
 * writes directly: server and port settings, view IDs, key codes, item type codes, Chinese display
 * text tables, screen metrics, sound and frame-rate settings. It also has a few static helpers.
 * checkConnectionType sorts the active Android network into slow or fast and stores the result in
 * connection_Type_State. getGongDe and getQieCuo map a score to a title through fixed thresholds.
 * getAttributValue formats an attribute for display. useNetTime derives elapsed time from the
 * startNetTime and endNetTime pair.
 */
package elnofen.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import elnofen.channel.ChannelData;

public class Data implements ChannelData {

	/** 服务器地址 */
	public static String strServerIP = "203.0.113.1";
	
	public static boolean isOpenChongZhi = true;
	
	/**
	 * 服务器连接端口
	 */
	public static final int connPort = 9000;
	public static final String sessionKey = "sessionID";
	public static final String sequenceKey = "sequenceID";
	public static final String viewKey = "viewKey";
	
	public static String noticStr = "  公告：刺客列传OL欢迎PK";

	/** 登陆界面主菜单 */
	public static final String[] loginMenuText = new String[] { "龙息登陆", "当乐登陆"};

	/**
	 * View IDs are byte values stored through setViewID and read back with viewID(). The value 2
	 * is not assigned to any constant here.
	 */
	public static final byte VIEW_LOGO   = 0;
	public static final byte View_LoadCheck    = 1;
	public static final byte VIEW_LOAD   = 3;
	public static final byte VIEW_Login  = 4;
	public static final byte VIEW_Register = 5; // 注册界面
	public static final byte VIEW_ServerList = 6; //选择服务器列表
	public static final byte VIEW_RoleList   = 7; //角色列表界面
	public static final byte VIEW_RoleCreat  = 8; //创建角色界面
	public static final byte VIEW_MenuHelp = 9; // 帮助界面

	public static final byte VIEW_GameMain = 10;//游戏主界面
	public static final byte VIEW_MenuAbout = 11;//关于
	public static final byte VIEW_MenuExit = 12; // 退出游戏
	public static final byte VIEW_MenuSetting = 13; // 设置界面
	public static final byte VIEW_MainMenu = 14; // 游戏主菜单
	
	
	/**
	 * Transform codes cover 0–7, and TRANS_X shares the value 0 with TRANS_NONE.
	 */
	public static final int TRANS_X = 0;
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_MIRROR_ROT90 = 7;

	/** 游戏玩家选择是否是联网方式*/
	public static int GameUser_Type = 0;
	/** 连接方式 */
	public static byte connection_Type = 2; 
	/** 当前网络类型 0为低速移动网络 1为wifi或其他网络 */
	public static byte connection_Type_State = 0;
	
	public static int GameRole_Type = 0;

	/** 背景音乐开关 */
	public static boolean isPlayMusic = false;
	/** 音效开关 */
	public static boolean isPlaySound = true;
	/** 客户端的屏幕高度 */
	public static int VIEW_HEIGHT = 0;
	/** 客户端的屏幕宽度 */
	public static int VIEW_WIDTH = 0;
	public static int REAL_WIDTH;
	public static int REAL_HEIGHT;
	/** 客户端的背景高 */
	public static int TRANS_Y = 0;
	
	public static long loadingTime;
	public static boolean isShowLoading;
	public static boolean isMatrix;
	public static boolean isBuffer;

	public static String strDestMsg = null;

	public static final String perUrl = "elnofen.";
	public static final String version = "v1.1.1";
	public static float VIEW_SIZE;
	public static float VIEW_SIZE_W;
	public static float VIEW_SIZE_H;
	
	/**
	 * Ten key codes, numbered 0–9: four movement directions, four R-prefixed directions, then
	 * attack and magic.
	 */
	public static final byte Key_Down   = 0;
	public static final byte Key_Right  = 1;
	public static final byte Key_Up     = 2;
	public static final byte Key_Left   = 3;
	public static final byte Key_RDown  = 4;
	public static final byte Key_RUp    = 5;
	public static final byte Key_RLeft  = 6;
	public static final byte Key_RRight = 7;
	public static final byte Key_Attack = 8;
	public static final byte Key_Magic = 9;
	
	///常规移动速度
	public static final byte SPEED = 6;
	
	/** 数字ASCII码范围 0 - 9 */
	public static final String NUMBER_RELATIVE_STRING = "0123456789";
	/** 数字ASCII码范围 0 - 9 + - */
	public static final String NUMBER_RELATIVE_STRING_T = "0123456789+-";
	/** 角色类型 */
	public static final String[] jobText = { "剑豪", "谋士", "剑客", "刀客" };
	public static final byte ITEM_TYPE_ZHUANGBEI = 0x00;// 0头盔 1武器 2衣服 3项链 4护腕
														// 5鞋子 6宝器[戒指]
	public static final byte ITEM_TYPE_XIAOHAOPIN = 0x01;//消耗品
	public static final byte ITEM_TYPE_CAILIAO = 0x02;//材料
	
	/**
	 * These int codes use 8 and 10–17, apart from the byte category codes 0x00–0x06, so the two
	 * sets never share a value.
	 */
	public static final int ITEM_TYPE_CHAIXIE = 10;//拆卸
	public static final int ITEM_TYPE_BAOSHI = 11;//宝石
	public static final int ITEM_TYPE_DAKONG = 8;//打孔
	public static final int ITEM_TYPE_SCROLL = 12;//卷轴
	public static final int ITEM_TYPE_PILL = 13;//药丸
	public static final int ITEM_TYPE_XILIAN_0 = 14;//洗练0
	public static final int ITEM_TYPE_XILIAN_1 = 15;//洗练1
	public static final int ITEM_TYPE_XILIAN_2 = 16;//洗练2
	public static final int ITEM_TYPE_XILIAN_3 = 17;//洗练3
	
	public static final byte ITEM_TYPE_WUQI = 0x03;//武器
	public static final byte ITEM_TYPE_XIANGQIANSHI = 0x04;//镶嵌石
	public static final byte ITEM_TYPE_STRONG = 0x05;//强化石
	public static final byte ITEM_TYPE_LUCK = 0x06;//幸运石
	
	
	
	
	
	/** buffer状况 */
	public static final String[] buffText = { "普通状态", "增益状态", "减益状态" };
	/** 功德名号 */
	private static final String[] roleGongDeText = {"魔道至尊","罪大恶极","杀人如麻",
		"堕入魔道","误入歧途","默默无闻","路见不平","惩奸除恶","嫉恶如仇","孟尝再世","正道领袖"};
	/** 品质  灵器 宝器 道器 仙器 神器 */
	public static final String[] quality = { "灵器", "宝器", "道器", "仙器", "神器" };
	/** 装备类型 [0 头盔1 武器2 衣服3项链4护腕、手镯5鞋子6宝器]*/
	public static final String[] equipTypeText = { "头盔", "武器", "衣服", "项链", "护腕、手镯","鞋子", "宝器" };
	/** 货币类型 */
	public static final String[] moneyTypeText = { "银币", "元宝", "荣誉","帮贡"};
	/** 格斗名号 */
	public static final String[] roleGeDou = {"碌碌无为", "小试身手", "驾轻就熟", "技冠群雄", "一代宗师" };
	/** 人物属性 */
	public static final String[] roleBaseAttribute = { "力量","敏捷","耐力","智力","生命","法量","血量","法量",
		"物攻","物防","法攻","法防","命中","闪避","攻速","硬直时间","暴击","法术抗性","连击率","连击数",
		"状态","当前经验","最大经验","当前等级","银币","元宝","功德值","荣誉","格斗数","竞技数","帮贡","积分","阵营","状态"};
	public static final short distenceH = 400;
	public static final short distenceV = 220;
	/** 装备分组成套名称 	[0强化[0 低级1 高极2 终极]][0灵器1宝器2道器3仙器4神气]*/
	public static final String[][] suitName = { { "低级强化套装", "高级强化套装", "终极强化套装" }, { "灵器套装", "宝器套装", "道器套装", "仙器套装", "神器套装" } };
	/** 游戏退出 */
	public static final String exitText2 = "http://forum.example/bbs/topic/list_all_8939.html?djca=2";
	public static final String exitText6 = "http://m.portal.example";
	
	/**
	 * 60 * 1000 gives 60000 milliseconds; the long suffix makes the product a long.
	 */
	public static final long MAX_LOADING_TIME = 60 * 1000l; //loading超时时间 1分钟
	/**游戏帧频*/
	public static byte FPS_MAX = 24;    /* 帧/秒*/
	/**
	 * Copied from FPS_MAX once, when the class initialises, so it starts at 24. Later changes to
	 * FPS_MAX do not reach it.
	 */
	public static byte FPS_CURRENT = Data.FPS_MAX;
	
	public static byte SET_PLAYERS_NUM = 15;
	
	public static byte isPlayersPingBi = 0;
	
	public static int tempx = 0;
	public static final String []strUrl = new String[]{"192.168.1.108","192.168.1.10","192.168.1.161","203.0.113.2","203.0.113.3"};
	
	/**连接开始时间  结束时间*/
	public static long startNetTime = -1;
	/**
	 * Both timestamps start at -1, so useNetTime returns 0 until a real end time is later than the
	 * start time.
	 */
	public static long endNetTime = -1;	
	
	/**
	 * Private and reached only through setViewID and viewID().
	 */
	private static byte viewID = 0;
	/**掉落物品时间*/
	public static final int DROP_ITEM_TIME = 1000 * 40;
	public static final int MAGIC_COMMON_TIME = 1000;
	
	public static byte roleLogoutType = -1;
	
	
	/**
	 * 得到当前网络类型
	 * 0 低速移动网络(GPRS/EDGE/CDMA)
	 * 1 wifi或其他移动网络
	 */
	public static void checkConnectionType(Context context)
	{
		// Asks the ConnectivityManager for the active network and writes 0 (slow) or 1 (fast) into
		// connection_Type_State; the method returns nothing.
		NetworkInfo info = null;
		try
		{
			ConnectivityManager conn = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
			info = conn.getActiveNetworkInfo();
			// With no active network, connection_Type_State keeps whatever value it had before.
			if(info != null)
			{
				int type = info.getType();
				int subType = info.getSubtype();
				if(type == ConnectivityManager.TYPE_WIFI)
				{
					Data.connection_Type_State = 1;
				}else
				if(type == ConnectivityManager.TYPE_MOBILE){
					// Only the GPRS, CDMA and EDGE subtypes count as slow (0); every other mobile
					// subtype counts as fast (1). Network types that are neither Wi-Fi nor mobile
					// leave the state unchanged.
					switch (subType) {
			            case TelephonyManager.NETWORK_TYPE_GPRS:
			                Data.connection_Type_State = 0;
			                break;
			            case TelephonyManager.NETWORK_TYPE_CDMA:
			            	Data.connection_Type_State = 0;
			            	break;
			            case TelephonyManager.NETWORK_TYPE_EDGE:
			                Data.connection_Type_State = 0;
			                break;
			            default:
			            	Data.connection_Type_State = 1;
			                break;
                	}
				}
			}
		}catch(Exception e)
		{
			// Any failure, such as a null context throwing NullPointerException, falls back to the
			// slow setting 0.
			Data.connection_Type_State = 0;
			e.printStackTrace();
		}
		info = null;
	}

	public static void setViewID(byte viewid)
	{
		viewID = viewid;
	}

	public static byte viewID() {
		return viewID;
	}
	/**
	 * 获取功德名号
	 */
	public static String getGongDe(int curAMP) {
		// Checks thresholds from high to low, and the first match wins. 1000+ gives index 10,
		// 600–999 gives 9, 300–599 gives 8, 100–299 gives 7, 10–99 gives 6 and 0–9 gives 5.
		// Negative values go -98..-1 to 4, -298..-99 to 3, -598..-299 to 2 and -998..-599 to 1,
		// and -999 or below gives 0. For example, 150 gives index 7 and -999 gives index 0.
		return curAMP > 999 ? roleGongDeText[10] : curAMP > 599 ? roleGongDeText[9] : curAMP > 299 ? roleGongDeText[8] : 
			curAMP > 99 ? roleGongDeText[7] : curAMP > 9 ? roleGongDeText[6] : curAMP > -1 ? roleGongDeText[5] :
				curAMP > -99 ? roleGongDeText[4] : curAMP > -299 ? roleGongDeText[3] : curAMP > -599 ? roleGongDeText[2] : curAMP > -999 ? roleGongDeText[1] :roleGongDeText[0];
	}
	/**
	 * 获取格斗名号
	 */
	public static String getQieCuo(int value) {
		// 1200+ gives index 4, 600–1199 gives 3, 300–599 gives 2 and 100–299 gives 1. Anything
		// below 100, including negative values, gives 0.
		return (value > 1199) ? roleGeDou[4] : (value > 599) ? roleGeDou[3] : (value > 299) ? roleGeDou[2] : (value > 99) ? roleGeDou[1] : roleGeDou[0];
	}
	/**
	 * 根据属性类型转换对应数值
	 * @param type
	 * @param value
	 * @return
	 */
	public static String getAttributValue(int type,int value)
	{
		String data = null;
		// Types 12, 13, 16, 17 and 18 hold hundredths of a percent. Every other type is printed as
		// a plain integer.
		switch (type) {
		case 12:
		case 13:
		case 16:
		case 17:
		case 18:
			// Float division keeps the fraction, so 1250 becomes "12.5%" and 5 becomes "0.05%".
			data = value / 100.0f + "%";
			break;
		default:
			data = String.valueOf(value);
			break;
		}
		return data;
	}
	
	/**
	 * @return 返回网络时间
	 */
	public static long useNetTime()
	{
		// A negative difference is clamped to 0. This happens when startNetTime is set but
		// endNetTime is still -1, or is older than the start.
		long time = Data.endNetTime - Data.startNetTime;
		if(time < 0)time = 0;
		return time;
	}
}
