/*
 * Builds three string lookup tables of skill data when constructed: skills, the role actions they
 * play, and the visual effects those actions start. Every table is keyed by string id and holds
 * '#'-separated records. A skill lists its action keys after its second '#', an action's final
 * named field holds comma-separated effect keys or null, and an effect ends with the key of a
 * follow-on effect or null, so the records link skill to actions to effects only through these
 * keys. The constructor runs one private filler per class or monster, each writing through the
 * getters that create a table on first use. getInstance hands out one shared object, and Release
 * empties the tables and drops that object so the next getInstance rebuilds everything.
 */
package elnofen.data.skill;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds no logic beyond filling and emptying the tables, and every record is a literal string.
 * Adding a skill therefore means putting matching keys in the right tables, because a key that is
 * named but never put has no record behind it.
 */
public class SkillCommon {
	/**
	 * Cached by getInstance and set back to null by Release. The constructor is public, so objects
	 * built directly are separate from this one and do not share its tables.
	 */
	private static SkillCommon instance = null;
	/**
	 * Labels looked up by position: index 0 reads active skill, index 1 reads passive skill, and
	 * indexes 2 to 4 are empty strings.
	 */
	public static final String[] skillType = { "主动技能", "被动技能", "", "", "" };
	/**
	 * Labels looked up by learn state: learnable, already learned, level too low, not enough
	 * silver, and previous-level skill not learned. The last two labels begin with a space.
	 */
	public static final String[] learnSkillType = { "可学", "已学习", "等级不足",
			" 银币不足", " 未学习上一级法术" };
	/**
	 * Action records keyed by DZ ids. Most have four fields, and where the third field is 1 the
	 * record carries two extra numbers before its last field. For example, DZqianchong1
	 * "1#18#1#160#8#null" has six fields. The field is public, and the getter recreates the table
	 * if it is null.
	 */
	public Hashtable<String, String> roleActionList = null;
	/**
	 * Effect records keyed by GX ids, plus the plain key attacked. In every record here, a third
	 * field of 0 means eight fields and a third field of 1 means ten. For example, GXhuoqiu
	 * "0#fireBoll#1#3#60#-30#2#160#16#null" has ten. The last field names a follow-on effect or is
	 * null.
	 */
	public Hashtable<String, String> effectList = null;
	/**
	 * Skill records keyed by JNZ or JNG ids. Each one repeats its key in its first field. The
	 * second field is null or a value such as "7,null", and the third field lists action keys in
	 * play order.
	 */
	public Hashtable<String, String> skillList = null;

	/**
	 * The fillers run in a fixed sequence, but order only matters if two of them put the same key,
	 * because a later Hashtable.put replaces the earlier record. References across fillers are
	 * plain strings, so the defining filler may run before or after the referencing one. Two
	 * examples are DZattack from createXiaoYao and GXyinfengyanqi from createYinFeng, which
	 * createTianSha also uses.
	 */
	public SkillCommon() {
		// Puts the shared attacked effect, the only record not tied to one class or monster.
		createXommonEffect();
		createJianShi();
		createXuanXian();
		createTianSha();
		createLingMei();
		createXiaoYao();
		createBingNv();
		createJianGong();
		createSheGuai();
		createWuGongJing();
		createBiMang();
		createLingShe();
		createLuoChaGui();
		createChiMang();
		createShuiZuDuoLuoZhe();
		createXuLingMo();
		createXuLingShou();
		createXuLingQiZhang();
		createYinFeng();
		createGongJianLangJing();
		createGongDaoDunGuan();
		createKuLouBing();
		createGongShiXiangMo();
		createXieEZhiLing();
		createLangRen();
		createHuWang();
		createJiuTianXuanNv();
		createMingJieMoJun();
		createDibing();
	}

	/**
	 * 创建外观效果
	 */
	private void createXommonEffect() {
		// 被攻击效果
		getEffectList().put("attacked", "null#attacked#0#0#0#-50#0#null");
	}

	/**
	 * 创建剑侍技能数据
	 */
	private void createJianShi() {

		// 剑侍技能基础动作
		getRoleActionList().put("DZ0001", "2#12#0#null");
		// DZ0001 to DZ0004 differ only in their second field. Each backs one of the single-action
		// skills JNZ0001 to JNZ0004.
		getRoleActionList().put("DZ0002", "2#13#0#null");
		getRoleActionList().put("DZ0003", "2#14#0#null");
		getRoleActionList().put("DZ0004", "2#15#0#null");

		// 剑侍技能普通攻击
		getSkillList().put("JNZ0001", "JNZ0001#null#DZ0001");
		// 剑侍技能 飞天舞云
		getSkillList().put("JNZ0002", "JNZ0002#null#DZ0002");

		// 剑侍技能 十方灵电
		getSkillList().put("JNZ0003", "JNZ0003#null#DZ0003");

		// 剑侍技能 炎破倒穿
		getSkillList().put("JNZ0004", "JNZ0004#null#DZ0004");

		// 剑侍技能 冲击剑
		// 动作
		getRoleActionList().put("DZchongjiboaction", "null#25#0#GXchongjibo");
		// 特效
		getEffectList().put("GXchongjibo",
				"0#z_jianxianchongjibo#1#1#80#4#2#160#10#null");
		// 技能
		getSkillList().put("JNZchongjibo", "JNZchongjibo#7,null#DZchongjiboaction");

		// 剑侍技能 乾重
		// 动作
		getRoleActionList().put("DZqianchong0", "null#17#0#null");
		// This is the middle step of a three-action skill. Its third field is 1, so it carries the
		// extra numbers 160 and 8 before its effect field. The steps before and after it name no
		// effect.
		getRoleActionList().put("DZqianchong1", "1#18#1#160#8#null");
		getRoleActionList().put("DZqianchong2", "null#19#0#null");
		
		// 技能
		getSkillList().put("JNZqianchong",
				"JNZqianchong#null#DZqianchong0,DZqianchong1,DZqianchong2");

		// 剑侍技能 旋风
		// 动作
		getRoleActionList().put("DZxuanfen", "2#16#0#null");
		// 技能
		getSkillList().put("JNZxuanfeng", "JNZxuanfeng#null#DZxuanfen");

		// 剑侍 大地震击
		// 动作
		getRoleActionList().put("DZdadizhenji", "2#21#0#GXyanqi,GXdilie0");
		// 特效
		getEffectList().put("GXyanqi", "null#yanqi2#0#2#0#4#0#null");
		// GXdilie0 ends by naming GXdilie1, so that effect follows it in a chain. GXdilie1 ends in
		// null, which closes the chain.
		getEffectList().put("GXdilie0", "null#dilie0#0#2#0#0#0#GXdilie1");
		getEffectList().put("GXdilie1", "null#dilie1#0#25#0#0#0#null");
		// 技能
		getSkillList().put("JNZdadizhenji", "JNZdadizhenji#null#DZdadizhenji");

		// 剑侍 飞刊悬战
		// 动作
		getRoleActionList().put("DZfeikanyubei", "null#22#0#null");
		// JNZxuankonglianzhan lists these three actions in the order yubei, xuanzhuan, jiewei. The
		// skill key shares no stem with them, so the link exists only in that list.
		getRoleActionList().put("DZfeikanxuanzhuan", "2#23#0#null");
		getRoleActionList().put("DZfeikanjiewei", "null#24#0#null");
		// 技能
		getSkillList().put(
				"JNZxuankonglianzhan",
				"JNZxuankonglianzhan#null#DZfeikanyubei,DZfeikanxuanzhuan,DZfeikanjiewei");
		
		// 剑侍技能 剑影 
		getRoleActionList().put("DZjiabuff","1#20#0#GXbaoqi,GXyanqi");
		
		// GXbaoqi is new here, while GXyanqi is reused from the DZdadizhenji entry above.
		// DZjiabuff therefore starts two effects from one comma list.
		getEffectList().put("GXbaoqi","null#baoqi1#0#1#0#-4#0#null");
		
		getSkillList().put("JNZjianyuan","JNZjianyuan#null#DZjiabuff");

	}

	/**
	 * 创建玄仙技能数据
	 */
	private void createXuanXian() {
		// 玄仙技能基础动作
		getRoleActionList().put("DZ1001", "1#12#0#null");
		// As with the other basic actions, each JNZ100x skill below plays exactly one of these.
		getRoleActionList().put("DZ1002", "2#13#0#null");
		getRoleActionList().put("DZ1003", "3#14#0#null");
		// 技能
		getSkillList().put("JNZ1001", "JNZ1001#null#DZ1001");
		getSkillList().put("JNZ1002", "JNZ1002#null#DZ1002");
		getSkillList().put("JNZ1003", "JNZ1003#null#DZ1003");



		// 玄仙技能冰缭天界
		// 动作
		getRoleActionList().put("DZbinghuanaction", "6#22#0#null#null#null");
		// 技能
		getSkillList().put("JNZbinghuan", "JNZbinghuan#null#DZbinghuanaction");
		
		

		// 玄仙技能火球
		// 动作
		getRoleActionList().put("DZhuoqiu", "null#15#0#GXhuoqiu");
		// 特效
		getEffectList().put("GXhuoqiu",
				"0#fireBoll#1#3#60#-30#2#160#16#null");
		// 技能
		getSkillList().put("JNZhuoqiu", "JNZhuoqiu#11,null#DZhuoqiu");

		
		// 玄仙技能 坠星闪电
		// 动作
		getRoleActionList().put("DZzuixingshandian", "3#19#0#null");
		// 技能
		getSkillList().put("JNZshandianzhui",
				"JNZshandianzhui#null#DZzuixingshandian");
		
		// 宙仙技能 九霄雷动 
		// 动作
		getRoleActionList().put("DZleibao", "7#18#0#null");
		getSkillList().put("JNZjiuxiaoleidong","JNZjiuxiaoleidong#null#DZleibao");
		
		
		//宙仙技能 蓝砖雪地
		// 动作
		getRoleActionList().put("DZlanzhuanxue","null#21#0#null");
		// 技能
		getSkillList().put("JNZshimoshu","JNZshimoshu#null#DZlanzhuanxue");
		
		// 宙仙技能 灵力盾
		getRoleActionList().put("DZbingdun","null#17#0#GXbingdun");
		getEffectList().put("GXbingdun","null#bingdun#0#0#0#-30#0#null");
		//技能
		getSkillList().put("JNZlinglidun", "JNZlinglidun#null#DZbingdun");
		
		
		//宙仙技能 瞬移初
		getRoleActionList().put("DZshunyi0","null#2#0#GXshunyi0");
		// This is the middle teleport step. Its third field is 1, which adds the numbers 280 and
		// 70, and its effect GXshunyi1 takes the ten-field form. GXshunyi0, on the first step,
		// takes the eight-field form.
		getRoleActionList().put("DZshunyi1","0#2#1#280#70#GXshunyi1");
		getRoleActionList().put("DZshunyi2","null#2#0#null");
		
		getEffectList().put("GXshunyi0", "null#shunyi0#0#0#0#0#0#null");
		getEffectList().put("GXshunyi1","null#shunyi1#1#0#0#0#2#200#50#null");
		
		getSkillList().put("JNZshunyi", "JNZshunyi#null#DZshunyi0,DZshunyi1,DZshunyi2");
		
		
		//宙仙技能 闪电
		getRoleActionList().put("DZshandian", "null#20#0#GXshandian");
		getEffectList().put("GXshandian", "1#shandian#0#2#90#0#0#null");
		// The skill key JNZhuanshenjue and the action DZshandian share no stem. They are tied only
		// by this third field, so renaming either key means editing both strings.
		getSkillList().put("JNZhuanshenjue", "JNZhuanshenjue#null#DZshandian");
		
	}

	/**
	 * 创建天煞技能数据
	 */
	private void createTianSha() {
		// 天煞技能基础动作
		getRoleActionList().put("DZ2001", "1#12#0#null");
		getRoleActionList().put("DZ2002", "1#13#0#null");
		getRoleActionList().put("DZ2003", "6#14#0#null");
		// 技能
		getSkillList().put("JNZ2001", "JNZ2001#null#DZ2001");
		getSkillList().put("JNZ2002", "JNZ2002#null#DZ2002");
		getSkillList().put("JNZ2003", "JNZ2003#null#DZ2003");

		// 天煞技能 冲撞
		getRoleActionList().put("DZchongzhuang0", "null#15#0#null");
		// GXyinfengyanqi is put by createYinFeng, not here. Without that filler, this action would
		// name an effect that has no record.
		getRoleActionList().put("DZchongzhuang1",
				"1#16#1#160#8#GXyinfengyanqi");
		getRoleActionList().put("DZchongzhuang2", "null#17#0#null");

		// 技能
		getSkillList().put("JNZchongzhuang",
				"JNZchongzhuang#null#DZchongzhuang0,DZchongzhuang1,DZchongzhuang2");

		// 天煞技能 杂地
		getRoleActionList().put("DZzadi", "5#18#0#null");

		// 技能
        getSkillList().put("JNZzadi", "JNZzadi#null#DZzadi");
		
		//天煞技能 弹跳诛杀
		getRoleActionList().put("DZtianshabo", "null#19#0#GXtianshabo");
		
		// The third field is 1, so this is a ten-field effect, like GXhuoqiu in createXuanXian.
		getEffectList().put("GXtianshabo","0#tianshabo#1#8#140#-90#2#160#16#null");
		
        getSkillList().put("JNZtianshabo","JNZtianshabo#null#DZtianshabo");
		//天煞 怒狗
        
        getRoleActionList().put("DZshanggouquan","1#20#0#null");
		
        getSkillList().put("JNZnugoushou","JNZnugoushou#null#DZshanggouquan");
		
		
		//天煞 狂战吼
		getRoleActionList().put("DZchaofeng","2#21#0#null");
		
		getSkillList().put("JNZkuangzhanhou","JNZkuangzhanhou#null#DZchaofeng");
	
		//天煞 吸血刀法
		getRoleActionList().put("DZxixuedao","9#23#0#null");
		
		getSkillList().put("JNZdouzhuanjue","JNZdouzhuanjue#null#DZxixuedao");
		//天煞 沙场旋斩
        getRoleActionList().put("DZshuangbixuanzhuan", "0#22#0#null");
		
		getSkillList().put("JNZjushenjianglin", "JNZjushenjianglin#null#DZshuangbixuanzhuan");
		

	}

	/**
	 * 创建灵魅技能数据
	 */
	private void createLingMei() {
		// 灵魅技能基础动作
		getRoleActionList().put("DZ3001", "2#12#0#null");
		getRoleActionList().put("DZ3002", "2#13#0#null");
		getRoleActionList().put("DZ3003", "2#14#0#null");
		getRoleActionList().put("DZ3004", "3#15#0#null");
		// 技能
		getSkillList().put("JNZ3001", "JNZ3001#null#DZ3001");
		getSkillList().put("JNZ3002", "JNZ3002#null#DZ3002");
		getSkillList().put("JNZ3003", "JNZ3003#null#DZ3003");
		getSkillList().put("JNZ3004", "JNZ3004#null#DZ3004");

		// 灵魅技能 识血术
		getRoleActionList().put("DZshixueshu", "null#16#0#GXmeigui");
		// 特效
		getEffectList().put("GXmeigui",
				"0#z_lingmeishixueshu#1#1#100#-44#2#160#10#null");
		// Unlike the fillers' basic attacks, this skill reaches its ten-field effect through the
		// action DZshixueshu rather than naming it directly.
		getSkillList().put("JNZshixueshu", "JNZshixueshu#null#DZshixueshu");
		
		
		//灵魅技能 就位狂花
        getRoleActionList().put("DZjiuweikuanghua","10#17#0#null");
        getSkillList().put("JNZjiuweikuanghua","JNZjiuweikuanghua#null#DZjiuweikuanghua");
		
        //灵魅技能 剑影流
        getRoleActionList().put("DZxuelian","null#18#0#GXshengjiexuelian");
        
        getEffectList().put("GXshengjiexuelian","2#z_lingmeishengjiexuelian#0#9#0#0#0#null");
		
        getSkillList().put("JNZxuelian", "JNZxuelian#null#DZxuelian");
        //灵魅技能 明府之花 
        getRoleActionList().put("DZjinghunzhou","1#22#0#null");
        getSkillList().put("JNZjinghunzhou","JNZjinghunzhou#null#DZjinghunzhou");
        //灵魅技能 自灭化灵
        getRoleActionList().put("DZzimeihualing","2#20#0#null");
        // The skill key JNZpiyou points to the action DZzimeihualing. As elsewhere, the two are
        // tied only by this string.
        getSkillList().put("JNZpiyou","JNZpiyou#null#DZzimeihualing");
        //灵魅技能 命付之化 
        getRoleActionList().put("DZmingfuzhihua","null#23#0#GXmingfuzhihua");
        
        getEffectList().put("GXmingfuzhihua","2#z_lingmeiminfuzhihua#0#5#50#0#0#null");
        getSkillList().put("JNZzilingzhiwu","JNZzilingzhiwu#null#DZmingfuzhihua");
        
        
        //灵魅技能 化神之刺
        getRoleActionList().put("DZhuashenzhici","null#19#0#GXhuashenzhici");
        
        getEffectList().put("GXhuashenzhici","2#z_lingmeihuashenzhici#0#10#50#0#0#null");
        getSkillList().put("JNZhuashenzhici","JNZhuashenzhici#null#DZhuashenzhici");
        //灵魅技能 自然恩赐
        getRoleActionList().put("DZziranenci","null#21#0#GXziranenci");
        
        getEffectList().put("GXziranenci","2#z_lingmeiziranenci#0#12#0#0#0#null");
        getSkillList().put("JNZziran","JNZziran#null#DZziranenci");
		
        
	}

	/**
	 * 小妖普通攻击
	 */
	private void createXiaoYao() {
		// DZattack is the shared basic action. The JianGong, SheGuai, WuGongJing, LingShe and
		// KuLouBing fillers build skills on it without putting it themselves.
		getRoleActionList().put("DZattack", "1#8#0#null#");
		getSkillList().put("JNGxiaoyao_attack",
				"JNGxiaoyao_attack#null#DZattack");
	}

	/**
	 * 冰女普通攻击
	 */
	private void createBingNv() {
		getRoleActionList().put("DZbingnvfeiti", "5#8#0#null#");
		getSkillList().put("JNGbingnvfeiti",
				"JNGbingnvfeiti#null#DZbingnvfeiti");

		getRoleActionList().put("DZbingnvchuibing", "5#9#0#null#");
		getSkillList().put("JNGbingnvchuibing",
				"JNGbingnvchuibing#null#DZbingnvchuibing");
	}

	/**
	 * 剑宫普通攻击
	 */
	private void createJianGong() {
		// Adds only a skill record. Its action, DZattack, comes from createXiaoYao.
		getSkillList().put("JNGjiangong_attack",
				"JNGjiangong_attack#null#DZattack");
	}

	/**
	 * 射绵怪普通攻击
	 */
	private void createSheGuai() {
		getSkillList().put("JNGshemianguai",
				"JNGshemianguai#null#DZattack");

	}

	/**
	 * 巫蛊精普通攻击
	 */
	private void createWuGongJing() {
		// Two skills follow. JNGwugongjing reuses DZattack, while JNGwugongjingfeifuzi uses this
		// action and its ten-field GXfeifuzi effect.
		getRoleActionList().put("DZwugongjingfeifuzi", "null#9#0#GXfeifuzi");
		getEffectList().put("GXfeifuzi",
                "1#feifuzi#1#1#36#-24#2#160#8#null");
		getSkillList().put("JNGwugongjing", "JNGwugongjing#null#DZattack");
		getSkillList().put("JNGwugongjingfeifuzi",
				"JNGwugongjingfeifuzi#null#DZwugongjingfeifuzi");
	}

	/**
	 * 蝙蝠怪普通攻击
	 */
	private void createBiMang() {
		// Two separate single-action skills. Each skill key differs from the key of its action.
		getRoleActionList().put("DZbimanggongji", "4#8#0#null");
		getRoleActionList().put("DZbimangduci", "4#9#0#null");
		getSkillList().put("JNGbimangzhuanao",
				"JNGbimangzhuanao#null#DZbimanggongji");
		getSkillList().put("JNGbimangduci", "JNGbimangduci#null#DZbimangduci");
	}

	/**
	 * 灵蛇普通攻击
	 */
	private void createLingShe() {
		getSkillList().put("JNGlingshe", "JNGlingshe#null#DZattack");
	}

	/**
	 * 落砂鬼普通攻击
	 */
	private void createLuoChaGui() {
		getRoleActionList().put("DZluoshaguigongji1", "2#8#0#null");
		getRoleActionList().put("DZluoshaguigongji2", "3#9#0#null");
		getRoleActionList().put("DZluoshaguipendu", "null#10#0#GXpendu");
		getEffectList().put("GXpendu", "2#duqi#0#1#64#-11#0#null");
		getSkillList().put("JNGluoshaguigongji1",
				"JNGluoshaguigongji1#null#DZluoshaguigongji1");
		getSkillList().put("JNGluoshaguigongji2",
				"JNGluoshaguigongji2#null#DZluoshaguigongji2");
		getSkillList().put("JNGluoshaguipendu",
				"JNGluoshaguipendu#null#DZluoshaguipendu");
	}

	/**
	 * 赤蟒普通攻击
	 */
	private void createChiMang() {
		// One action starts four effects at once. Each huoqiuxiangxia effect chains to the baozha
		// effect with the same number, so four two-step chains run from a single comma list.
		getRoleActionList().put(
				"DZchimanggongji",
				"null#8#0#GXhuoqiuxiangxia1,GXhuoqiuxiangxia2,GXhuoqiuxiangxia3,GXhuoqiuxiangxia4");
		getEffectList().put("GXhuoqiuxiangxia1",
				"null#huoqiutishi#0#2#130#0#0#GXhuoqiubaozha1");
		getEffectList().put("GXhuoqiuxiangxia2",
				"null#huoqiutishi#0#2#0#130#0#GXhuoqiubaozha2");
		getEffectList().put("GXhuoqiuxiangxia3",
				"null#huoqiutishi#0#2#-130#0#0#GXhuoqiubaozha3");
		getEffectList().put("GXhuoqiuxiangxia4",
				"null#huoqiutishi#0#2#0#-130#0#GXhuoqiubaozha4");
		// 爆炸
		getEffectList().put("GXhuoqiubaozha1",
				"null#baozha#0#3#0#0#0#null");
		getEffectList().put("GXhuoqiubaozha2",
                "null#baozha#0#3#0#0#0#null");
		getEffectList().put("GXhuoqiubaozha3",
                "null#baozha#0#3#0#0#0#null");
		getEffectList().put("GXhuoqiubaozha4",
                "1#baozha#0#3#0#0#0#null");
		
		getSkillList().put("JNGchimanggongji",
				"JNGchimanggongji#null#DZchimanggongji");
	}

	/**
	 * 水族漩螺者普通攻击
	 */
	private void createShuiZuDuoLuoZhe() {
		getRoleActionList().put("DZshuizuduoluozhe", "4#8#0#null");
		getSkillList().put("JNGshuizuduoluozhe",
				"JNGshuizuduoluozhe#null#DZshuizuduoluozhe");
	}

	/**
	 * 絮灵魔普通攻击
	 */
	private void createXuLingMo() {
		getRoleActionList().put("DZxulingmo", "null#8#0#GXguangdan");
		getEffectList().put("GXguangdan",
                "0#xulingmochongjibo#1#5#0#0#2#160#8#null");
		getSkillList().put("JNGxulingmo", "JNGxulingmo#null#DZxulingmo");
	}

	/**
	 * 絮灵兽普通攻击
	 */
	private void createXuLingShou() {
		getRoleActionList().put("DZxulingshou", "2#7#0#null");
		getRoleActionList().put("DZxulingshou0", "null#8#0#null");
		getRoleActionList().put("DZxulingshou1", "1#9#1#40#8#null");
		getRoleActionList().put("DZxulingshou2", "null#10#0#null");
		// JNGxulingshou plays one action. JNGxulingshou1 plays three in sequence, and the middle
		// one takes the six-field form.
		getSkillList().put("JNGxulingshou", "JNGxulingshou#null#DZxulingshou");
		getSkillList()
                .put("JNGxulingshou1",
                		"JNGxulingshou1#null#DZxulingshou0,DZxulingshou1,DZxulingshou2");
	}

	/**
	 * 絮灵骑将普通攻击
	 */
	private void createXuLingQiZhang() {
		getRoleActionList().put("DZxulingqizhang0", "2#8#0#null");
		getRoleActionList().put("DZxulingqizhang1", "null#9#0#null");
		getRoleActionList().put("DZxulingqizhang2", "null#10#0#null");
		getRoleActionList().put("DZxulingqizhang3", "1#11#0#null");
		// JNGxulingqizhang0 plays one action, and JNGxulingqizhang1 plays the other three in the
		// listed order.
		getSkillList().put("JNGxulingqizhang0", "JNGxulingqizhang0#null#DZxulingqizhang0");
		getSkillList()
                .put("JNGxulingqizhang1",
                		"JNGxulingqizhang1#null#DZxulingqizhang1,DZxulingqizhang2,DZxulingqizhang3");
	}

	/**
	 * 阴风普通攻击
	 */
	private void createYinFeng() {
		getRoleActionList().put("DZyinfeng", "2#8#0#null");
		// GXyinfengyanqi, put just below, is also named by DZchongzhuang1 in createTianSha.
		getRoleActionList().put("DZyinfeng0", "null#9#0#GXyinfengyanqi");
		getRoleActionList().put("DZyinfeng1", "1#10#1#100#8#null");
		getRoleActionList().put("DZyinfeng2", "null#11#0#null");
		getEffectList().put("GXyinfengyanqi", "null#yinfengyan#0#1#0#0#0#null");
		getSkillList().put("JNGyinfeng", "JNGyinfeng#null#DZyinfeng");
		getSkillList()
                .put("JNGyinfengqianchong",
                		"JNGyinfengqianchong#null#DZyinfeng0,DZyinfeng1,DZyinfeng2");
	}

	/**
	 * 弓箭狼精普通攻击
	 */
	private void createGongJianLangJing() {
		getRoleActionList().put("DZgongjianlangjing", "null#8#0#GXjian");
		getEffectList().put("GXjian",
                "0#langyaosheshoujian#1#3#60#-40#2#160#8#null");
		getSkillList().put("JNGgongjianlangjing",
				"JNGgongjianlangjing#null#DZgongjianlangjing");
	}
	
	/**
	 * 刀刀盾怪普通攻击
	 */
	private void createGongDaoDunGuan()
	{
		getRoleActionList().put("DZdaodunguai", "3#8#0#null");
		getSkillList().put("JNGdaodunguai", "JNGdaodunguai#null#DZdaodunguai");
	}

	private void createKuLouBing()  //骷髅兵
	{
		// JNGkuloubing reuses DZattack, so only JNGkuloubing1 has an action of its own.
		getRoleActionList().put("DZkuloubing1", "5#9#0#null");
		getSkillList().put("JNGkuloubing", "JNGkuloubing#null#DZattack");
		getSkillList().put("JNGkuloubing1","JNGkuloubing1#null#DZkuloubing1");
	}
	
	private void createGongShiXiangMo()  //攻石巷蓦
	{
		// Two actions back two skills. Only DZshixiangmo names an effect, and that effect is in
		// the eight-field form.
		getRoleActionList().put("DZshixiangmogongji","3#8#0#null#");
		getRoleActionList().put("DZshixiangmo","null#9#0#GXshixiangmo");
		getEffectList().put("GXshixiangmo","9#shixiangmochongjibo#0#3#0#10#0#null");
		getSkillList().put("JNGshixiangmogongji","JNGshixiangmogongji#null#DZshixiangmogongji");
		getSkillList().put("JNGshixiangmo", "JNGshixiangmo#null#DZshixiangmo");
	}

	
	private void createXieEZhiLing()  //邪厄之灵
	{
		getRoleActionList().put("DZxieezhiling", "2#8#0#null");
		getSkillList().put("JNGxieezhiling","JNGxieezhiling#null#DZxieezhiling");
	}

	private void createLangRen() {
		// Three independent single-action skills, each paired with its own action.
		getRoleActionList().put("DZlangrengongji1", "6#8#0#null");
		getSkillList().put("JNGlangrengongji1","JNGlangrengongji1#null#DZlangrengongji1");
		
		getRoleActionList().put("DZlangrengongji2", "8#9#0#null");
		getSkillList().put("JNGlangrengongji2","JNGlangrengongji2#null#DZlangrengongji2");
		
		getRoleActionList().put("DZlangrengongji3", "2#10#0#null");
		getSkillList().put("JNGlangrengongji3","JNGlangrengongji3#null#DZlangrengongji3");
		
	}

	
	private void createHuWang() {    //虎妄
		getRoleActionList().put("DZhuwanggongji1", "15#7#0#null");
		getSkillList().put("JNGhuwanggongji1","JNGhuwanggongji1#null#DZhuwanggongji1");
	
		// Same three-step form as DZqianchong0 to DZqianchong2 in createJianShi, including the
		// numbers 160 and 8 on the middle step. Only the second fields differ.
		getRoleActionList().put("DZhuwangqianchong0", "null#8#0#null");
		getRoleActionList().put("DZhuwangqianchong1", "1#9#1#160#8#null");
		getRoleActionList().put("DZhuwangqianchong2", "null#10#0#null");
		getSkillList().put("JNGhuwanggongji2", "JNGhuwanggongji2#null#DZhuwangqianchong0,DZhuwangqianchong1,DZhuwangqianchong2");
		
	}

	private void createJiuTianXuanNv() {  //九天玄女
		
		// Two effect chains start together. GXbingzhui1 leads to 2 and then 3, and GXbingzhui4
		// leads to 5 and then 6. Only the chain ends, 3 and 6, have a non-null first field.
		getRoleActionList().put("DZjiutianxuannvgongji1",  "null#8#0#GXbingzhui1,GXbingzhui4");
	    getEffectList().put("GXbingzhui1","null#m_bingzhuiyou#0#8#10#20#0#GXbingzhui2");
		getEffectList().put("GXbingzhui2","null#m_bingzhuiyou#0#3#60#0#0#GXbingzhui3");
		getEffectList().put("GXbingzhui3","2#m_bingzhuiyou#0#3#60#0#0#null");
	    getEffectList().put("GXbingzhui4","null#m_bingzhuizuo#0#8#-10#20#0#GXbingzhui5");
	    getEffectList().put("GXbingzhui5","null#m_bingzhuizuo#0#3#-60#0#0#GXbingzhui6");
	    getEffectList().put("GXbingzhui6","2#m_bingzhuizuo#0#3#-60#0#0#null");
		getSkillList().put("JNGjiutianxuannvgongji1", "JNGjiutianxuannvgongji1#null#DZjiutianxuannvgongji1");
		
		// Starts two effects together: the five-step huoyanbo chain and the single ten-field
		// huoniao effect.
		getRoleActionList().put("DZjiutianxuannvgongji2",  "null#9#0#GXjiutianxuannvhuoyanbo1,GXjiutianxuannvhuoniao");
			
		getEffectList().put("GXjiutianxuannvhuoyanbo1","null#m_huoyanbo#0#7#80#10#0#GXjiutianxuannvhuoyanbo2");
		getEffectList().put("GXjiutianxuannvhuoyanbo2","null#m_huoyanbo#0#2#60#0#0#GXjiutianxuannvhuoyanbo3");
		getEffectList().put("GXjiutianxuannvhuoyanbo3","null#m_huoyanbo#0#2#60#0#0#GXjiutianxuannvhuoyanbo4");
		getEffectList().put("GXjiutianxuannvhuoyanbo4","null#m_huoyanbo#0#2#60#0#0#GXjiutianxuannvhuoyanbo5");
		getEffectList().put("GXjiutianxuannvhuoyanbo5","null#m_huoyanbo#0#2#60#0#0#null");
		
		getEffectList().put("GXjiutianxuannvhuoniao","0#m_huoniao#1#7#120#12#2#300#10#null");
		getSkillList().put("JNGjiutianxuannvgongji2", "JNGjiutianxuannvgongji2#null#DZjiutianxuannvgongji2");
		
	}

	private void createMingJieMoJun() {  //冥戒魔君
		getRoleActionList().put("DZmingjiemojungongji1", "null#8#0#GXmingjiemojungongji1");
		// A single effect with no follow-on, whose first field is 14.
		getEffectList().put("GXmingjiemojungongji1","14#m_luanzhan#0#8#239#-70#0#null");
		getSkillList().put("JNGmingjiemojungongji1", "JNGmingjiemojungongji1#null#DZmingjiemojungongji1");
		
		// Starts a chain of three xuejian effects. Only the last one, GXmingjiemojunxuejian3, has
		// a non-null first field.
		getRoleActionList().put("DZmingjiemojungongji2", "null#9#0#GXmingjiemojunxuejian1");
		getEffectList().put("GXmingjiemojunxuejian1","null#m_xuejian#0#2#155#0#0#GXmingjiemojunxuejian2");
		getEffectList().put("GXmingjiemojunxuejian2","null#m_xuejian#0#2#155#0#0#GXmingjiemojunxuejian3");
		getEffectList().put("GXmingjiemojunxuejian3","1#m_xuejian#0#2#155#0#0#null");
		getSkillList().put("JNGmingjiemojungongji2", "JNGmingjiemojungongji2#null#DZmingjiemojungongji2");
		
	}

	private void createDibing() {   //地兵
		// Two single-action skills, each with its own action record.
		getRoleActionList().put("DZdibinggongji1", "3#7#0#null");
		getSkillList().put("JNGdibinggongji1", "JNGdibinggongji1#null#DZdibinggongji1");
		
		getRoleActionList().put("DZdibinggongji2", "9#8#0#null");
		getSkillList().put("JNGdibinggongji2", "JNGdibinggongji2#null#DZdibinggongji2");
		
	}
	
	
	

	/**
	 * Builds the object on the first call, and again on the first call after Release. The
	 * constructor fills all three tables before returning, so the object handed out already holds
	 * every record.
	 */
	public static SkillCommon getInstance() {
		if (instance == null) {
			instance = new SkillCommon();
		}
		return instance;
	}

	/**
	 * Creates the table on first use, and the constructor's fillers rely on this because the field
	 * starts null. It returns the live table rather than a copy, so any change a caller makes is
	 * seen by every user of this object.
	 */
	public Hashtable<String, String> getRoleActionList() {
		if (roleActionList == null) {
			roleActionList = new Hashtable<String, String>();
		}
		return roleActionList;
	}

	/**
	 * Same lazy creation as getRoleActionList, applied to the effect table.
	 */
	public Hashtable<String, String> getEffectList() {
		if (effectList == null) {
			effectList = new Hashtable<String, String>();
		}
		return effectList;
	}

	/**
	 * Same lazy creation as getRoleActionList, applied to the skill table.
	 */
	public Hashtable<String, String> getSkillList() {
		if (skillList == null) {
			skillList = new Hashtable<String, String>();
		}
		return skillList;
	}

	/**
	 * Empties all three tables and forgets the shared object. The table objects themselves are
	 * kept, so anyone still holding this object or one of its tables sees no records rather than
	 * null. A later getInstance builds a new object with fresh tables.
	 */
	public void Release() {
		String strMsg;
		Enumeration<String> enumer;
		// Removes each key one at a time. Hashtable never stores null values, so the get check is
		// true for every key still present.
		if (roleActionList != null) {
			enumer = roleActionList.keys();
			while (enumer.hasMoreElements()) {
				strMsg = enumer.nextElement();
				if (roleActionList.get(strMsg) != null) {
					roleActionList.remove(strMsg);
				}

			}
			// Clearing after the loop ensures the table ends empty, whatever the loop did or did
			// not remove.
			roleActionList.clear();
		}
		if (effectList != null) {
			enumer = effectList.keys();
			while (enumer.hasMoreElements()) {
				strMsg = enumer.nextElement();
				if (effectList.get(strMsg) != null) {
					effectList.remove(strMsg);
				}

			}
			effectList.clear();
		}
		// Same removal and clear as for the other two tables, applied to the skill table.
		if (skillList != null) {
			enumer = skillList.keys();
			while (enumer.hasMoreElements()) {
				strMsg = enumer.nextElement();
				if (skillList.get(strMsg) != null) {
					skillList.remove(strMsg);
				}

			}
			skillList.clear();
		}
		// Only the static reference is dropped. This object keeps its now-empty tables.
		instance = null;
	}

}
