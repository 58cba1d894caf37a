/*
 * Drives an equipment upgrade panel where the player places bag items into numbered slots. Slot 0
 * holds the equipment and slots 1 to 3 hold the materials the current mode expects. Items are
 * checked against the active mode, requests go out through ItemModel, and the panel then shows a
 * spinner, a progress bar and a result animation before material counts drop. The singleton shares
 * state with Widget_BagInfo and Widget_ItemInfo. Init must run before InitBag and onDraw, and
 * onDraw must run once before touches are handled, because it creates the tile and button
 * rectangles that the touch handlers read. Release discards the instance, so the next getInstance
 * call needs Init again.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.XmlSpriteEvent;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.network.command.response.body.ItemInlayBody;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.tool.Tool;

public class Widget_ItemStrong implements XmlSpriteEvent{
    /**
     * Created lazily by getInstance and set back to null by Release, so the object after a Release
     * starts with every field at its default.
     */
    private static Widget_ItemStrong instance=null;   
    public static Widget_ItemStrong getInstance(){
        if(instance==null)      
            instance=new Widget_ItemStrong();
        return instance;
    }

    
    /**
     * Init sets this to true and Release sets it to false; onDraw prints caught exceptions only
     * while it is true.
     */
    public static boolean isShow;
    /**
     * On ACTION_UP, frameL and frameT take the right edge and top of the touched tile. Init sets
     * frameCenter to half the view width, and drawing uses it as the right bound. partW and partH
     * size the tab row, and centerTop and centerBottom bound the slot area.
     */
    public int frameT,frameL,frameCenter,centerTop,centerBottom,partW,partH;    
    /**
     * Filled by InitData and drawn after equipTypeText in strengthen mode.
     */
    public byte itemStrongLevel;
    /**
     * isStrong is true while the finger rests on the action button; it selects the pressed bitmap
     * and allows the release to send the request.
     */
    public boolean isStrong,isShop,isXiLian;
    /**
     * Records the slot index most recently filled by addItemNum.
     */
    public byte addType;
    /**
     * While true, onTouchEvent ignores every touch; clear() sets it back to false.
     */
    public boolean isItemOption;
    
    //强化
    public static final String[] STRONG_LEVEL ={"400051","400052","400053","400054","400055",};   

    /**形炼种类*/
    private byte xilianType;
    
    /**
     * Given to Widget_BagInfo in InitBag as its button labels.
     */
    private final String[] bottonString={"添加","移除","查看"};
    /**
     * Placeholder labels shown while isUpdata is false; drawLeft draws only entries 0, 3 and 4.
     */
    private final String[] introDefault={"物品强化等级","物攻","法功","成功率","所用金额"};
    /**
     * Mode values stored in partType. They also pick rows of itemTypeText and strongIntroduce, and
     * onTouchPart compares a tab index directly with partType, so tab order must match these
     * numbers.
     */
    public  static final byte TYPE_STRONG=0x00,TYPE_XILIAN=0x01,TYPE_XIANGQIAN=0x02,TYPE_DAKONG=0x03,TYPE_CHAIXIE=0x4,TYPE_HECHENG=0x5;
    /**
     * Passed unchanged to Widget_BagInfo.setType_option in InitBag.
     */
    private final byte[][][] type_option={
            { { 0 }},new byte[0][],{{1}}
    };
    /**
     * True once the server has sent preview data for the current equipment. It switches the text
     * panel from placeholder labels to attributes, success rate and cost. removeItemAll sets it
     * back to false.
     */
    public boolean isUpdata;
    /**当前部位*/
    private byte partType;
    /**镶嵌index*/
    private byte inlayIndex;
    /**镶嵌size*/
    private int inlaySize;
    /**
     * Four slots shared by index with itemIndexList, itemNumList and itemBitmap. Slot 0 holds
     * equipment. In strengthen mode slot 1 holds the charm and slot 3 the lucky item, and in
     * inlay, drill and removal modes slot 2 holds the tool. Entries are bag list objects, so count
     * changes here change the bag entries.
     */
    public ItemBagListBody[] itemList=null;
    private ItemInlayBody[] itemInlayBodys =null;
    /**
     * Old and new attribute sets received through setItemEquipAttribute; sendOld and sendNew clear
     * them before each request so no stale set remains.
     */
    private SynAttriButeBody[] attributeBodyOld=null;
    private SynAttriButeBody[] attributeBodyNew=null;
    /**
     * Two result animations; setFinishAction picks one by type. They are built with this widget as
     * their XmlSpriteEvent target.
     */
    private XmlSpriteInfo[] finishAction=null;
    private XmlSpriteInfo loading=null;
    /**
     * strongTileRect is created by drawItemAddRect on the first draw; onTouchTile reads it, so
     * touches before the first draw would fail.
     */
    private Rect[] strongTileRect=null,xilianTileRect=null;
    private Rect buttonRect;
    private Bitmap[] botton;
    private Bitmap[] itemBitmap;
    private Bitmap bottonLittle,lineW,yuan,tile;
    private String equipTypeText=null;
    private String[][] strongIntroduce;
    private String[][] itemTypeText;
    private String[] strongBotton;
    private String[] attribute;
    private String[] partText;
    private String rightTitle=null;
    public byte itemIndex;
    public String successRate=null;
    public String money=null;
    /**
     * Bag position each slot's item came from, used to look up that item's bitmap in
     * Widget_BagInfo.
     */
    public byte[] itemIndexList=null;
    /**合成材料，需要多少个*/
    private byte hechengNum;
    /**
     * Count held in each slot. addItemNum takes the bag entry's whole itempNum, and removeItem
     * adds it back to the entry.
     */
    private byte[] itemNumList;
    /**
     * Progress bar percentage. drawItemAddRect adds 10 per drawn frame, so the bar fills in ten
     * frames, and isLoadFinish then completes the operation.
     */
    private int control = 0;
    /**
     * Set when the strengthen request is sent and cleared by resetLoading; while set, the spinner
     * is drawn and touches are ignored.
     */
    private boolean isLoading = false;
    /**
     * Progress bar phase, started by resetList in strengthen and compose modes and ended by
     * isLoadFinish.
     */
    private boolean isLoadLine = false;
    /**
     * Result animation phase; it blocks touches until notifyActionFinish clears it.
     */
    private boolean isFinishAction = false;
    /**
     * finishNum counts animation finishes since setFinishAction, and finishType selects which
     * animation plays.
     */
    private byte finishNum,finishType;
    private int loadW,loadH;
    /**
     * Loads each bitmap and text table only if it is still null, so repeated calls reuse what is
     * cached. It always resets the mode to strengthen, clears the inlay selection and isUpdata,
     * and marks the widget shown. A load exception is printed and swallowed, leaving later fields
     * unset.
     */
    public void Init(){
        try{        
            if(botton==null){
                botton=new Bitmap[2];
                botton[0]=Tool.loadBitmap("alert/small_button_normal.png");
                botton[1]=Tool.loadBitmap("alert/small_button_click.png");
            }
            if(bottonLittle==null)
                bottonLittle=Tool.loadBitmap("alert/buttonl.png");
            if(lineW==null)
                lineW=Tool.loadBitmap("alert/2.png");
            if(yuan==null)
                yuan=Tool.loadBitmap("bag/3.png");
            if(tile==null)
                tile = Tool.loadBitmap("bag/tile.png");
            // One help row per mode value; rows 1 and 6 are empty.
            if(strongIntroduce==null){
                strongIntroduce=new String[][]{
                        {"1、强化成功后，装备基础属性将大幅提升","2、幸运符增加成功率，不同品质的装备需用对应品质的强化符","3、强5失败归1,强10失败归5,强11-13失败归10，14-15失败归13"},    
                        {},
                        {"1、可以为装备赋予宝石本身所具有的属性","2、您只能按孔洞顺序从左到右进行镶嵌"},
                        {"1、可以为装备打孔用来镶嵌所需要的宝石","2、请在打孔工具格内放入打孔符"},
                        {"1、有选择性的拆卸掉装备上已镶嵌的宝石","2、拆卸掉的宝石放回背包。"},
                        {"1、同等级的宝石可以合成更高一级的宝石，不同等级的宝石不能合成","2、相同属性的宝石进行合成，合成后的宝石属性不变，宝石等级＋1"}, 
                        {},
                };
            }
            // Slot labels per mode. drawItemAddRect and onTouchStrong read entries 0 and 1 of the
            // current mode's row.
            if(itemTypeText==null)
                itemTypeText=new String[][]{     
                        {"装备","强化符","幸运石"},
                        {},
                        {"装备","宝石"},
                        {"装备","打孔工具"},
                        {"装备","卸星符"},
                        {"宝石1","宝石2"},
                };
            if(strongBotton==null)
                strongBotton=new String[]{"","商城"};
            if(equipTypeText==null)
                equipTypeText=new String("物品强化等级：");
            if(rightTitle==null)
                rightTitle=new String("请点选物品");
            // All slot arrays hold four entries to match slot indices 0 to 3.
            if(itemBitmap==null)
                itemBitmap=new Bitmap[4];
            if(itemList==null)
                itemList=new ItemBagListBody[4];
            if(itemIndexList==null)
                itemIndexList=new byte[4];
            if(itemNumList==null)
                itemNumList=new byte[4];
            // Every Init starts in strengthen mode, whatever mode was active before.
            partType=TYPE_STRONG;
            inlayIndex=-1;
            // With a view 1280 px wide, frameCenter becomes 640.
            frameCenter=Data.VIEW_WIDTH>>1;
            isUpdata=false;
            isShow=true;
        }catch(Exception error){
            error.printStackTrace();
        }
    }        
    /**
     * Sets up the bag widget in mode 3 with this panel's labels, option table, button bitmaps and
     * tile, and opens bag page 0. Init must run first so botton and tile are loaded.
     */
    public void InitBag(){
        Widget_BagInfo.getInstance().Init((byte)3);  
        Widget_BagInfo.getInstance().setBottonString(bottonString);
        Widget_BagInfo.getInstance().setType_option(type_option);
        Widget_BagInfo.getInstance().setBotton(botton);
        Widget_BagInfo.getInstance().setTile(tile);
        Widget_BagInfo.getInstance().setBagIndex((byte)0);
        
    }
    /**
     * Of its parameters this overload reads only money. It stores the cost text, drops the
     * attribute lines, marks data as present and stops the spinner.
     */
    public void InitData(int money,byte level,int Max,byte inlayNum,ItemInlayBody[] body,ItemInlayBody inlayed){
        this.money="所用金钱："+String.valueOf(money);
        attribute=null;
        isUpdata=true;
        resetLoading();
    }
    /**
     * Builds the preview text shown after the server answers. good is in hundredths of a percent:
     * good 7550 gives 7550/100 = 75, shown as 75%, because integer division drops the remainder.
     */
    public void InitData(int good,int money,byte itemStrongLevel,byte level,int Max,byte inlayNum,String itemCode,SynAttriButeBody[] bodyOld,SynAttriButeBody[] bodyNew){
        this.itemStrongLevel=itemStrongLevel;
        successRate="成功率："+good/100+"%";
        this.money="所用金钱："+String.valueOf(money);
        attribute=null;
        if(bodyOld!=null){
            // Each line is an attribute name from Data.roleBaseAttribute plus the old value. The
            // bodyNew loop appends an arrow and the new value by position, so bodyNew pairs with
            // bodyOld index for index.
            attribute=new String[bodyOld.length];
            for(int i=0;i<bodyOld.length;i++)
                attribute[i]=Data.roleBaseAttribute[bodyOld[i].attributeType]+"："+bodyOld[i].attributeValue;
        }        
        if(bodyNew!=null){
            for(int i=0;i<bodyNew.length;i++)
                attribute[i]+="    →    "+bodyNew[i].attributeValue;
        }
        // isUpdata becomes true only when old attributes arrived; without them the placeholder
        // labels stay.
        isUpdata=bodyOld!=null?true:false;
        bodyOld=bodyNew=null;
    }
    /**
     * Spinner animation is created on first use and kept until Release.
     */
    private XmlSpriteInfo getLoading(){
        if(loading==null)
            loading=new XmlSpriteInfo("load","loading.dat");
        return loading;
    }
    /**
     * Both result animations are created together on first use.
     */
    private XmlSpriteInfo[] getFinishAction(){
        if(finishAction==null){
            finishAction=new XmlSpriteInfo[2];
            for(int i=0;i<finishAction.length;i++){
                finishAction[0]=new XmlSpriteInfo(this,"strong","strong0.dat");
                finishAction[1]=new XmlSpriteInfo(this,"strong","strong1.dat");
            }
        }        
        return finishAction;
    }
    /**
     * Accepted only in refine mode and only for the refine kind currently chosen. tp 0 stores the
     * old set, tp 1 stores the new set, and any other tp is ignored.
     */
    public void setItemEquipAttribute(byte tp, byte charType,
            SynAttriButeBody[] attributeBody) {
        if(partType!=TYPE_XILIAN||charType!=xilianType)
            return;
        switch (tp) {
        case 0:
            setAttributeOld(attributeBody);
            break;
        case 1:
            setAttributeNew(attributeBody);
            break;
        }
    }

    private void setAttributeOld(SynAttriButeBody[] attributeBody) {
        attributeBodyOld = attributeBody;
    }

    private void setAttributeNew(SynAttriButeBody[] attributeBody) {
        attributeBodyNew = attributeBody;
    }

    private void removeAttributeOld() {
        attributeBodyOld = null;
    }

    private void removeAttributeNew() {
        attributeBodyNew = null;
    }
    /**
     * Requests the old attribute set (tp 0) for the equipment in slot 0, clearing both stored sets
     * first. It does nothing when slot 0 is empty.
     */
    private void sendOld(){
        if(itemList[0]!=null){
            removeAttributeOld();
            removeAttributeNew();
            ItemModel.getInstance().SendItemEquipAttributeReq(itemList[0].itemCode, xilianType,
                (byte)0);
        }
    }
    /**
     * Requests the new attribute set (tp 1) and keeps the old set stored.
     */
    private void sendNew(){
        if(itemList[0]!=null){
            removeAttributeNew();
            ItemModel.getInstance().SendItemEquipAttributeReq(itemList[0].itemCode, xilianType,
                (byte)1);
        }
    }
    /**
     * Only types 0 and 1 have an animation. The chosen one is rewound to frame 0 and the finish
     * count reset, so notifyActionFinish ends this run and not an earlier one.
     */
    public void setFinishAction(byte type){
        if(type==0||type==1){
            finishNum=0;
            getFinishAction()[type].setFrameCount(0);
            finishType=type;
            isFinishAction = true;
        }
    }
    public boolean isHeCheng(){
        return partType==TYPE_HECHENG;
    }
    /**
     * Changing mode returns every slot's items to the bag and clears the inlay selection, so no
     * material chosen for one mode carries over. Choosing the current mode does nothing.
     */
    public void changePartType(byte index) {
        if(partType!=index){
            removeItemAll();
            partType = index;
            inlayIndex=-1;
        }
    }

    /**
     * Returns 0 when the bag item can go into the panel and 1 otherwise. Compose mode takes only
     * type 11. Elsewhere types 0 and 3, the ones the add methods put in slot 0, are always
     * accepted. In strengthen mode a type-5 charm needs slot 0 filled and an itemID matching
     * STRONG_LEVEL for the equipment's quality, and type 6 needs slot 0 filled.
     */
    public byte checkBagItemType(ItemBagListBody body){
        byte result=1;
        byte type =body.respType;
        if(partType==TYPE_HECHENG){
            if(type==11)
                return 0;
            return result ;
        }
        if(type==3)
            return 0;
        if(type==0)    
            return 0;
        switch(partType){
            case TYPE_STRONG:
                if(itemList[0]!=null)
                switch(type){
                    case 5:
                        result=1;
                        if(STRONG_LEVEL[itemList[0].itemQuality].equalsIgnoreCase(body.itemID))
                            result=0;
                        break;
                    case 6:
                        result=0;
                        break;
                }
                break;            
            case TYPE_XILIAN:
                // Refine kind 0 to 3 accepts type 14 to 17 in order, so kind 2 accepts type 16.
                switch(xilianType){
                    case 0:
                        if(type==14)
                            result=0;
                        break;
                    case 1:
                        if(type==15)
                            result=0;
                        break;
                    case 2:
                        if(type==16)
                            result=0;
                        break;
                    case 3:
                        if(type==17)
                            result=0;
                        break;
                }
                break;
            case TYPE_XIANGQIAN:
                if(type==11)
                    result=0;
                break;
            case TYPE_DAKONG:
                if(type==8)
                    result=0;
                break;
            case TYPE_CHAIXIE:
                if(type==10)
                    result=0;
                break;
        }
        return result;
    }
    /**
     * A bag entry with a count of zero is never added. Compose mode has no branch here, so the
     * call returns false in that mode.
     */
    public boolean addItem(ItemBagListBody body,byte index){
        boolean isDeal=false;
        if(body.itempNum>0)
        switch(partType){
            case TYPE_STRONG:
                isDeal=addItemStrong(body,index);        
                break;
            case TYPE_XILIAN:
                isDeal=addItemXiLian(body,index);
                break;
            case TYPE_XIANGQIAN:
                isDeal=addItemXiangQian(body,index);
                break;
            case TYPE_DAKONG:
                isDeal=addItemDaKong(body,index);
                break;
            case TYPE_CHAIXIE:
                isDeal=addItemChaiXie(body,index);
                break;    
        }
        return isDeal;
    }
    /**
     * Types 0 and 3 go into slot 0 and trigger sendOld. Types 14 to 17 go into slot 1 only when
     * type minus 14 equals xilianType, so kind 1 needs type 15. Slot 1 also needs equipment
     * already in slot 0. A kind mismatch leaves result at -1 and shows the type alert.
     */
    private boolean addItemXiLian(ItemBagListBody body,byte index){
        boolean isDeal=false;
        byte result=(byte)-1;
        switch(body.respType){
            case 0:
            case 3:
                result=0;
                break;
            case 14:
            case 15:
            case 16:
            case 17:
                if(xilianType==(body.respType-14))
                    result=1;
                break;
            default:
                Widget_Alert.getInstance().addInfo((byte)0,"提示","物品类型错误，请重新选择");
                return isDeal;
        }
        if(result==(byte)-1)
            Widget_Alert.getInstance().addInfo((byte)0,"提示","物品类型错误，请重新选择");
        else{
            // The slot's previous occupant is returned to the bag before the new item replaces it.
            removeItem(result);
            switch(result){
                case 0:
                    addItemNum(result,body,index);
                    sendOld();
                    break;    
                case 1:
                    if(itemList[0]!=null){
                        addItemNum(result,body,index);
                    }else{
                        Widget_Alert.getInstance().addInfo((byte)0,"提示","请先添加装备");
                        return isDeal;
                    }
                    break;
            }
            isDeal=true;
        }
        return isDeal;
    }
    /**
     * Drilling: equipment goes into slot 0 and a type-8 drilling tool into slot 2. The tool is
     * refused with an alert while slot 0 is empty.
     */
    private boolean addItemDaKong(ItemBagListBody body,byte index){
        boolean isDeal=false;
        byte result;
        switch(body.respType){
            case 0:
            case 3:
                result=0;
                break;
            case 8:
                result=2;
                break;
            default:
                Widget_Alert.getInstance().addInfo((byte)0,"提示","物品类型错误，请重新选择");
                return isDeal;
            }
        // The slot is emptied before the equipment check, so a refused tool still returns any
        // earlier tool to the bag.
        removeItem(result);
        switch(result){
            case 0:
                addItemNum(result,body,index);
                break;    
            case 2:
                if(itemList[0]!=null){
                    addItemNum(result,body,index);
                }else{
                    Widget_Alert.getInstance().addInfo((byte)0,"提示","请先添加装备");
                    return isDeal;
                }
                break;
        }
        return true;
    }
    /**
     * Gem removal: equipment goes into slot 0 and a type-10 removal item into slot 2, which needs
     * equipment present.
     */
    private boolean addItemChaiXie(ItemBagListBody body,byte index){
        boolean isDeal=false;
        byte result;
        switch(body.respType){
            case 0:
            case 3:
                result=0;
                break;
            case 10:
                result=2;
                break;
            default:
                Widget_Alert.getInstance().addInfo((byte)0,"提示","物品类型错误，请重新选择");
                return isDeal;
            }
        removeItem(result);
        switch(result){
            case 0:
                addItemNum(result,body,index);
                break;    
            case 2:
                if(itemList[0]!=null){
                    addItemNum(result,body,index);
                }else{
                    Widget_Alert.getInstance().addInfo((byte)0,"提示","请先添加装备");
                    return isDeal;
                }
                break;
        }
        return true;
    }
    /**
     * Inlay: equipment goes into slot 0 and a type-11 gem into slot 2, which needs equipment
     * present.
     */
    private boolean addItemXiangQian(ItemBagListBody body,byte index){
        boolean isDeal=false;
        byte result;
        switch(body.respType){
            case 0:
            case 3:
                result=0;
                break;
            case 11:
                result=2;
                break;
            default:
                Widget_Alert.getInstance().addInfo((byte)0,"提示","物品类型错误，请重新选择");
                return isDeal;
            }
        removeItem(result);
        switch(result){
            case 0:
                addItemNum(result,body,index);
                break;    
            case 2:
                if(itemList[0]!=null){
                    addItemNum(result,body,index);
                }else{
                    Widget_Alert.getInstance().addInfo((byte)0,"提示","请先添加装备");
                    return isDeal;
                }
                break;
        }
        return true;
    }
    /**
     * New equipment arriving when slot 0 is filled first clears every slot, so no charm or lucky
     * item stays paired with different equipment. Type 5 goes into slot 1 and type 6 into slot 3,
     * and both need equipment present.
     */
    private boolean addItemStrong(ItemBagListBody body,byte index){
        boolean isDeal=false;
        byte result;
        switch(body.respType){
            case 0:
            case 3:
                result=0;
                if(itemList[result]!=null)
                    removeItemAll();
                break;
            case 5:
                result=1;
                break;
            case 6:
                result=3;
                break;
            default:
                Widget_Alert.getInstance().addInfo((byte)0,"提示","物品类型错误，请重新选择");
                return isDeal;
            }
        removeItem(result);
        switch(result){
            case 0:
                addItemNum(result,body,index);
                break;    
            case 1:
                if(itemList[0]!=null){
                    addItemNum(result,body,index);
                }else{
                    Widget_Alert.getInstance().addInfo((byte)0,"提示","请先添加需强化装备");
                    return isDeal;
                }
                break;
            case 3:
                if(itemList[0]!=null){
                    addItemNum(result,body,index);
                }else{
                    Widget_Alert.getInstance().addInfo((byte)0,"提示","请先添加需强化装备");
                    return isDeal;
                }
                break;    
        }
        return true;
    }
    /**
     * Takes the whole stack: the slot count becomes the entry's itempNum, and the bitmap comes
     * from the bag image list at the item's bag position.
     */
    private void addItemNum(byte index,ItemBagListBody body,byte indexBag){
        addType=index;
        itemList[index]=body;
        itemIndexList[index]=indexBag;
        itemNumList[index]=body.itempNum;
        itemBitmap[index]=Widget_BagInfo.getInstance().imageBagListBody[itemIndexList[index]];
    }
    /**
     * Same as the overload above, but stores the given count instead of the whole stack.
     */
    private void addItemNum(byte index,ItemBagListBody body,byte indexBag,byte num){
        addType=index;
        itemList[index]=body;
        itemIndexList[index]=indexBag;
        itemNumList[index]=num;
        itemBitmap[index]=Widget_BagInfo.getInstance().imageBagListBody[itemIndexList[index]];
    }
    
    /**
     * Fills the first empty material slot from the bag. When an item was added, it requests a
     * fresh preview and sets that bag entry's count to 0, since the slot now holds the whole
     * stack.
     */
    public void checkOtherItem(){
        byte index=getInstance().checkOtherItem(Widget_BagInfo.getInstance().itemBagListBody);
        if(index!=-1){
            getInstance().sendUpdataItem();
            Widget_BagInfo.getInstance().itemBagListBody[index].itempNum=0;
        }
    }
    /**
     * Returns the bag index of the item added, or -1. Refine, inlay, drill and removal modes each
     * have a matching search; compose mode always returns -1.
     */
    private byte checkOtherItem(ItemBagListBody[] body){
        byte result=(byte)-1;
        switch(partType){
        case TYPE_STRONG:
            result=checkOtherItemStrong(body);
            break;
        case TYPE_XILIAN:
            result=checkOtherItemXilian(body);
            break;
        case TYPE_XIANGQIAN:
            result=checkOtherItemXiangqian(body);
            break;
        case TYPE_DAKONG:
            result=checkOtherItemDakong(body);
            break;
        case TYPE_CHAIXIE:
            result=checkOtherItemChaixie(body);
            break;
        }
        return result;
    }
    /**
     * Searches only when equipment is present and the charm slot is empty. It takes the first
     * type-5 item whose itemID matches the equipment quality and that addItem accepts.
     */
    private byte checkOtherItemStrong(ItemBagListBody[] body){
        if(itemList[0]!=null&&itemList[1]==null)
            for(byte i=0;i<body.length;i++){
                if(body[i].respType==5){
                    if(STRONG_LEVEL[itemList[0].itemQuality].
                        equalsIgnoreCase(body[i].itemID))
                        if(addItem(body[i],i))
                            return i;
                }
            }
        return (byte)-1;
    }
    /**
     * Searches while slot 1 is empty for the first item whose type is 14 plus xilianType.
     */
    private byte checkOtherItemXilian(ItemBagListBody[] body){
        if(itemList[1]==null)
            for(byte i=0;i<body.length;i++)
                switch(xilianType){
                case 0:
                    if(body[i].respType==14)
                        if(addItem(body[i],i)){
                            return i;
                        }
                    break;
                case 1:
                    if(body[i].respType==15)
                        if(addItem(body[i],i))
                            return i;
                    break;
                case 2:
                    if(body[i].respType==16)
                        if(addItem(body[i],i))
                            return i;
                    break;
                case 3:
                    if(body[i].respType==17)
                        if(addItem(body[i],i))
                            return i;
                    break;
                }
        return (byte)-1;
    }
    /**
     * Searches while slot 2 is empty for the first type-11 gem.
     */
    private byte checkOtherItemXiangqian(ItemBagListBody[] body){
        if(itemList[2]==null)
            for(byte i=0;i<body.length;i++){
                if(body[i].respType==11)
                    if(addItem(body[i],i))
                        return i;
            }
        return (byte)-1;    
    }
    /**
     * Searches while slot 2 is empty for the first type-8 drilling tool.
     */
    private byte checkOtherItemDakong(ItemBagListBody[] body){
        if(itemList[2]==null)
            for(byte i=0;i<body.length;i++)
                if(body[i].respType==8)
                    if(addItem(body[i],i))
                        return i;
        return (byte)-1;    
    }
    /**
     * Searches while slot 2 is empty for the first type-10 removal item.
     */
    private byte checkOtherItemChaixie(ItemBagListBody[] body){
        if(itemList[2]==null)
            for(byte i=0;i<body.length;i++)
                if(body[i].respType==10)
                    if(addItem(body[i],i))
                        return i;
        return (byte)-1;    
    }
    /**更新强化*/
    public void sendUpdataItem(){
        // Strengthen mode sends its own request. Inlay, drill and removal modes share one request.
        // Refine and compose modes send nothing here.
        switch(partType){
        case TYPE_STRONG:
            sendUpdataItemStrong();
            break;
        case TYPE_XIANGQIAN:
        case TYPE_DAKONG:
        case TYPE_CHAIXIE:
            sendUpdataItemXiangQian();
        }
    }
    /**
     * The first argument selects the operation: 1 for inlay, 3 for drilling, 2 for removal. An
     * empty slot is sent as an empty string.
     */
    private void sendUpdataItemXiangQian(){
        switch(partType){
        case TYPE_XIANGQIAN:
            ItemModel.getInstance().SendItemInlayHandler((byte)1,(byte)0,
                itemList[0]==null?"":itemList[0].itemCode,itemList[2]==null?"":itemList[2].itemCode,
                        0); 
            break;
        case TYPE_DAKONG:    
            ItemModel.getInstance().SendItemInlayHandler((byte)3,(byte)0,
                itemList[0]==null?"":itemList[0].itemCode,itemList[2]==null?"":itemList[2].itemCode,
                        0);
            break;    
        case TYPE_CHAIXIE:    
            ItemModel.getInstance().SendItemInlayHandler((byte)2,(byte)0,
                itemList[0]==null?"":itemList[0].itemCode,itemList[2]==null?"":itemList[2].itemCode,
                        0);
            break;    
        }
    }

    /**
     * Sends the codes of slots 0, 1 and 3; slot 2 plays no part in strengthening. Empty slots
     * become empty strings.
     */
    private void sendUpdataItemStrong() {
        String[] code = new String[4];
        for (int i = 0; i < itemList.length; i++) {
            if (itemList[i] != null)
                code[i] = itemList[i].itemCode;
            else
                code[i] = "";
        }
        ItemModel.getInstance().SendItemStrongHandlerUpdata(code[0], code[1],code[3]);
    }
    /**删除某种类型的所有物品*/
    private void removeItem(byte currentItem){
        // Adds the slot's count back to its bag entry and empties the slot. itemNumList keeps its
        // old value until the next add overwrites it.
        if(itemList[currentItem]!=null){
            itemList[currentItem].itempNum+=itemNumList[currentItem];
            itemList[currentItem]=null;
        }
    }
    /**
     * Removes the slot chosen by touch, so itemIndex must be 0 to 3. Removing the equipment
     * empties every slot and both attribute sets, since the materials depend on it. Removing a
     * material only refreshes the preview.
     */
    public void removeItem(){
        removeItem(itemIndex);
        if(itemIndex==0){
            removeAttributeOld();
            removeAttributeNew();
            removeItemAll();
        }  else
            sendUpdataItem();
    }
    /**删除所有物品*/
    public void removeItemAll(){
        // Empties slots 0 to 3 in order, hides preview data and stops the spinner.
        for(byte i=0;i<itemList.length;i++)
            removeItem(i);
        isUpdata=false;
        resetLoading();
    }
    /**强化完成恢复数据*/
    public void strongFinish(){
        // Runs after a finished operation. It refreshes the preview and then uses up materials in
        // slots 1 to 3, leaving slot 0 alone. Normally each filled slot loses one, so a stack of 3
        // becomes 2 and a stack of 1 empties the slot. In compose mode, hechengNum -1 empties them
        // all and 10 takes ten from each.
        if(itemList!=null){
            sendUpdataItem();
            if(isHeCheng()&&hechengNum!=1)
                switch(hechengNum){
                case -1:
                    for(int i=1;i<itemList.length;i++){
                        if(itemList[i]!=null){
                            itemNumList[i]=0;
                            itemList[i]=null;
                        }
                    }
                    break;
                case 10:
                    for(int k=0;k<10;k++){
                        for(int i=1;i<itemList.length;i++){
                            if(itemList[i]!=null){
                                itemNumList[i]--;
                                if(itemNumList[i]<=0)
                                    itemList[i]=null;
                            }
                        }
                    }
                    break;
                }
            else{
                for(int i=1;i<itemList.length;i++){
                    if(itemList[i]!=null){
                        itemNumList[i]--;
                        if(itemNumList[i]<=0) 
                            itemList[i]=null;
                    }
                }
            
            }
        }
    }
    /**
     * Drops the touched slot and the option popup flag, letting touches reach the panel again.
     */
    public void clear(){
        itemIndex=-1;
        isItemOption=false;
    }
    /**
     * Ignores every touch while the spinner, result animation or option popup is active. Otherwise
     * the action button is tried before the slots. An exception is printed and the touch reported
     * as not handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int eX=(int)event.getX();
            int eY=(int)event.getY();
            int ea=event.getAction();
            if(isLoading||isFinishAction)
                return false;
            if(isItemOption)
                return false;
            if(onTouchStrong(eX,eY,ea))
                return true;
            if(onTouchTile(eX,eY,ea)){
                return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Same flow as onTouchTile but over the refine tiles. For slot 1 the popup is placed 133 px
     * higher than the tile top. The method returns false until xilianTileRect exists.
     */
    private boolean onTouchTileXiLian(int eX,int eY,int a){
        if(xilianTileRect==null)
            return false;
        switch(a){
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            for(byte i=0;i<xilianTileRect.length;i++){
                if(xilianTileRect[i].contains(eX,eY)){
                    if(itemList[i]!=null){                       
                        itemIndex=i;
                        return true;
                    }
                }
            }
            itemIndex=-1;
            break;
        case MotionEvent.ACTION_UP:
            if(itemIndex!=-1){
                this.frameL=xilianTileRect[itemIndex].right;
                this.frameT=xilianTileRect[itemIndex].top-4-(itemIndex==1?133:0);
                try {
                    Widget_BagInfo.getInstance().setItemOptionText(itemList[itemIndex]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Widget_BagInfo.getInstance().gotoItemOption(2);
                Widget_ItemInfo.getInstance().setInBagInfo(
                        Widget_BagInfo.getInstance().frameLeft,
                        Widget_BagInfo.getInstance().frameLeft+Widget_BagInfo.getInstance().frameW,
                        Widget_BagInfo.getInstance().frameTop);
                Widget_ItemInfo.isInBagInfo=true;
                ItemModel.getInstance().SendItemViewInfo(
                        Widget_BagInfo.getInstance().currentItem.itemID,
                        Widget_BagInfo.getInstance().currentItem.itemCode,false);
                Widget_BagInfo.getInstance().itemOptionTrue();
                return true;
            }
            break;
        }
        return false;
    }
    /**
     * In removal mode, a press inside the centre band picks a gem by x position. Cells are
     * inlaySize+35 wide starting at x=20, so inlaySize 45 and eX 105 give (105-20)/80 = 1.
     * itemInlayBodys must be set.
     */
    private boolean onTouchGenIndex(int eX,int eY,int a){
        if(partType==TYPE_CHAIXIE&&a==MotionEvent.ACTION_DOWN)
            if(eY>centerTop&&eY<centerBottom)
                if(eX>20&&eX<itemInlayBodys.length*(inlaySize+35)+20){
                    inlayIndex=(byte)((eX-20)/(inlaySize+35));
                    return true;
                }
        return false;
    }
    /**
     * Tab hit test on release, for y between 40 and partH+45. Tabs are partW+20 wide from x=0, so
     * partW 100 and eX 250 give index 2. partText must be set.
     */
    private boolean onTouchPart(int eX,int eY,int a){
        switch(a){
        case MotionEvent.ACTION_UP:
            if(eY<partH+45&&eY>40&&eX<partText.length*(partW+20)){
                byte index=(byte)(eX/(partW+20));
                if(index!=partType&&index<partText.length){
                    changePartType(index);
                    return true;
                }
            }
            break;
        }
        return false;
    }
    /**
     * A press or move over a filled tile records that slot. Releasing with a slot recorded opens
     * the bag widget's option popup beside the tile and asks the server for the item's details.
     * Every path that does not return true resets itemIndex, so sliding off all tiles cancels.
     */
    private boolean onTouchTile(int eX,int eY,int a){
        byte i;
        switch(a){
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            for(i=0;i<strongTileRect.length;i++){
                if(strongTileRect[i].contains(eX,eY)){
                    if(itemList[i]!=null){                       
                        itemIndex=i;
                        return true;
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if(itemIndex!=-1){
                this.frameL=strongTileRect[itemIndex].right;
                this.frameT=strongTileRect[itemIndex].top-4;
                try {
                    Widget_BagInfo.getInstance().setItemOptionText(itemList[itemIndex]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Widget_BagInfo.getInstance().gotoItemOption(2);
                Widget_ItemInfo.getInstance().setInBagInfo(
                        Widget_BagInfo.getInstance().frameLeft,
                        Widget_BagInfo.getInstance().frameLeft+Widget_BagInfo.getInstance().frameW,
                        Widget_BagInfo.getInstance().frameTop);
                Widget_ItemInfo.isInBagInfo=true;
                ItemModel.getInstance().SendItemViewInfo(
                        Widget_BagInfo.getInstance().currentItem.itemID,
                        Widget_BagInfo.getInstance().currentItem.itemCode,false);
                Widget_BagInfo.getInstance().itemOptionTrue();
                return true;
            }
            break;
        }
        itemIndex=-1;
        return false;
    }
    /**
     * The press state starts only inside buttonRect. A move outside it reaches the final reset, so
     * sliding off cancels. On release, slots 0 and 1 must be filled, else an alert names the first
     * empty slot. Slot 3 is optional and is sent as an empty string when empty.
     */
    private boolean onTouchStrong(int eX,int eY,int a){
        switch(a){
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if(this.buttonRect.contains(eX,eY)){
                isStrong=true;
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if(isStrong){
                for(int i=0;i<2;i++){
                    if(itemList[i]==null){
                        Widget_Alert.getInstance().addInfo((byte)0, "提示",
                                itemTypeText[partType][i]+"不能为空");
                        isStrong=false;
                        return true;
                    }
                }
                hechengNum=1;
                String code=itemList[3]!=null?itemList[3].itemCode:"";
                dealBottonSend(itemList[0].itemCode,itemList[1].itemCode,code);
                isStrong=false;
                return true;
            }
            break;
        }
        isStrong=false;
        return false;
    }
    /**
     * Only strengthen mode sends a request here. isLoading then blocks touches until resetLoading
     * runs through resetList or InitData.
     */
    private void dealBottonSend(String itemCode1,String itemCode2,String itemCode3){
        switch(partType){
        case TYPE_STRONG: 
            isLoading=true;
            ItemModel.getInstance().SendItemStrengthen(itemCode1, itemCode2,itemCode3);
            break;
        }
    }    
    /**
     * Checks for progress completion before drawing, so the frame after the bar reaches 100
     * already shows updated slots. The spinner takes priority over the result animation, and the
     * animation waits until the progress bar phase ends.
     */
    public void onDraw(Canvas g,Paint p){
        try{
        	isLoadFinish();
            drawPartType(g,p,0,partH+45,frameCenter,Data.VIEW_HEIGHT);
            if(isLoading)
                getLoading().playAnimation(g, p, Data.VIEW_WIDTH>>1, Data.VIEW_HEIGHT>>1, 0);
            else if(isFinishAction&&!isLoadLine)
                getFinishAction()[finishType].playAnimation(g, p, Data.VIEW_WIDTH>>1, Data.VIEW_HEIGHT>>1, 0);
        }catch(Exception e){
        	if(isShow)
        		e.printStackTrace();
        }
    }
    /**
     * Only strengthen mode has drawing code; other modes draw no panel.
     */
    private void drawPartType(Canvas g,Paint p,int left,int top,int right,int bottom){
        switch(partType){
        case TYPE_STRONG:
            drawLeft(g,p,left,top,right,bottom);
            break;
        }
    }

    /**
     * Text sits in a column 330 px wide, centred in the left half of the common background; a bgW
     * of 800 gives an offset of (400-330)/2 = 35. Material slots show their count, and the
     * equipment slot does not.
     */
    private void drawLeft(Canvas g,Paint p,int left,int top,int right,int bottom){
        p.setColor(Color.WHITE);
        p.setTextSize(18);
        drawItemAddRect(g,p,left+(frameCenter-left-375)/2,top,frameCenter,centerTop);
        int leftText=Widget_Common.left+(Widget_Common.bgW/2-330)/2;
        int topText=Widget_Common.top+265;
        int rightText=Widget_Common.left+(Widget_Common.bgW/2-330)/2+330;
        int bottomText=Widget_Common.bottom-50;
        if(isUpdata){
            p.setColor(Color.WHITE);
            p.setTextSize(16);
            drawItemAttribute(g,p, leftText, topText, rightText, bottomText);
            g.drawText(successRate,leftText,topText+100,p);
            g.drawText(money,leftText,topText+120,p);
        }else{
            p.setTextSize(16);
            g.drawText(introDefault[0],leftText,topText,p);
            g.drawText(introDefault[3],leftText,topText+100,p);
            g.drawText(introDefault[4],leftText,topText+120,p);
        }       
        p.setTextSize(14);
        p.setColor(Color.YELLOW);
        // The loop follows strongTileRect, so only slots 0 and 1 are drawn.
        for(int i=0;i<strongTileRect.length;i++)
            if(itemList[i]!=null){
                g.drawBitmap(itemBitmap[i],strongTileRect[i].left,strongTileRect[i].top,p);
                if(i>0)
                    Tool.getInstance().drawText(String.valueOf(itemNumList[i]),g,p,
                        strongTileRect[i].left+24,strongTileRect[i].bottom-4,
                        Color.YELLOW,Color.BLACK);
            }
    }

    /**
     * On first call it builds two tile rectangles 128 px below the background top, at 72 and 288
     * px from its left. The button sits 400 px down, centred in the left half. tile and botton
     * must already be loaded by Init.
     */
    private void drawItemAddRect(Canvas g,Paint p,int left,int top,int right,int bottom){
        int i;
        if(strongTileRect==null){
            strongTileRect=new Rect[2];
            for(i=0;i<strongTileRect.length;i++)
                if(strongTileRect[i]==null)
                    strongTileRect[i]=new Rect();
            strongTileRect[0].set(Widget_Common.left+72, Widget_Common.top+128, 
                Widget_Common.left+72+tile.getWidth(), Widget_Common.top+128+tile.getHeight());
            strongTileRect[1].set(Widget_Common.left+288, Widget_Common.top+128,
                Widget_Common.left+288+tile.getWidth(), Widget_Common.top+128+tile.getHeight());
        }
        if(buttonRect==null)
            buttonRect=new Rect(Widget_Common.left+(Widget_Common.bgW/2-botton[0].getWidth())/2,Widget_Common.top+400,
                Widget_Common.left+(Widget_Common.bgW/2-botton[0].getWidth())/2+botton[0].getWidth(),Widget_Common.top+400+botton[0].getHeight());
        for(i=0;i<2;i++){
            g.drawBitmap(tile,strongTileRect[i].left,strongTileRect[i].top,p);
            Tool.getInstance().drawRectString(itemTypeText[partType][i],
                    strongTileRect[i].left,strongTileRect[i].bottom,tile.getWidth(),tile.getHeight(),g,p,
                    Color.WHITE,Color.BLACK,0);
        }
        // The bar is centred in left..right, 6 px above bottom, and grows 2 px per percent, so
        // 100% fills 200 px. Each frame adds 10.
        if(isLoadLine){
            int loL=left+(right-left-loadW)/2;
            int loT=bottom-loadH-6;
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.rgb(188, 184, 0));
            g.drawRect(loL+3, loT+3, loL+3+control*2, loT-3+loadH, p);
            p.setTextSize(14);
            Tool.getInstance().drawRectString("完成度"+control+"%",loL,loT,loadW,loadH+4, g, p,Color.WHITE,Color.BLACK,0);
            control+=10;
        }
        g.drawBitmap(isStrong?botton[1]:botton[0],buttonRect.left,buttonRect.top,p);
        g.drawText("强化",buttonRect.left+20,buttonRect.top+22,p);
    }
    public void resetLoading() {
        isLoading = false;
    }
    /**
     * Marks the server's end of an operation. Strengthen and compose modes start the progress bar
     * and finish later in isLoadFinish. Other modes finish at once, and refine mode first requests
     * the new attributes.
     */
    public void resetList(){
        resetLoading();
        if(partType==TYPE_STRONG||partType==TYPE_HECHENG){
            control = 0;
            isLoadLine = true;
        }else{//没有动画的接口等信息直接改变
            if(partType==TYPE_XILIAN)
                sendNew();
            strongFinish(); 
        }
    }
    /**
     * When the bag reports an item, counts held in slots with the same itemCode (case-insensitive)
     * are subtracted from it. The slot is repointed to the reported object, so a later removal
     * returns counts to the current entry. For example, a report of 5 with 5 in a slot leaves 0.
     */
    public void checkItemBagList(ItemBagListBody body){
        if(itemList!=null)
            for(int i=0;i<itemList.length;i++){
                if(itemList[i]!=null){
                    if(itemList[i].itemCode.equalsIgnoreCase(body.itemCode)){
                        body.itempNum-=itemNumList[i];
                        if(body!=itemList[i]){
                            itemList[i]=body;
                        }
                    }
                }
            }
    }
    /**
     * Runs once per operation, since isLoadLine is cleared at the end. It uses up materials, then
     * in compose mode refreshes the bag unless ItemModel.type is 2 and applies each itemPropInfo
     * entry to the character. Every other mode sets character property 24 to ItemModel.CoinNum.
     */
    private void isLoadFinish() {
        if (isLoadLine && control >= 100) {
            strongFinish();
            switch (partType) {
                case TYPE_HECHENG:
                    if(ItemModel.getInstance().type!=2)
                        Widget_BagInfo.getInstance().resetItemBagList();
                    if (ItemModel.getInstance().itemPropInfo != null)
                        for (int i = 0; i < ItemModel.getInstance().itemPropInfo.length; i++) {
                            GameInfo.getInstance().currentCharacter
                                .dealAttribute(ItemModel.getInstance().itemPropInfo[i]);
                        }
                    break;
                default:
                    GameInfo.getInstance().currentCharacter
                        .setPropData(24, ItemModel
                            .getInstance().CoinNum);
                    break;
            }
            isLoadLine = false;
        }
    }    
    /**
     * The level line appears only in strengthen mode, and attribute lines start 20 px below it.
     */
    private void drawItemAttribute(Canvas g,Paint p,int left,int top,int right,int bottom){
        p.setColor(Color.WHITE);
        p.setTextSize(18);
        p.setColor(Color.WHITE);
        p.setTextSize(16);
        if(partType==TYPE_STRONG){
            g.drawText(equipTypeText+itemStrongLevel,left,top,p);
        }
        drawAttribute(g,p,left,top+20,right,bottom);
    }
    /**
     * Lines are 20 px apart. Removal mode draws only the line at inlayIndex, which must then lie
     * within the attribute array.
     */
    private void drawAttribute(Canvas g,Paint p,int left,int top,int right,int bottom){
        if(attribute!=null){
            switch(partType){
            case TYPE_STRONG:
            case TYPE_XIANGQIAN:
                for(int i=0;i<attribute.length;i++)
                    g.drawText(attribute[i],left,top+i*20,p);
                break;
            case TYPE_CHAIXIE:
                g.drawText(attribute[inlayIndex],left,top,p);
                break;
            }
        }
    }
    /**
     * Frees both animations, drops cached bitmaps, text and slots, and clears the singleton, so
     * the next use needs getInstance and Init again. A shown number dialog is released too.
     */
    public void Release(){
        isShow=false;
        if(Widget_NumInfo.isShow)
            Widget_NumInfo.getInstance().Release();
        if(loading!=null){
            loading.Release(false);
            loading=null;
        }
        if(finishAction!=null){
            for(int i=0;i<finishAction.length;i++)
                if(finishAction[i]!=null){
                    finishAction[i].Release(false);
                    finishAction[i]=null;
                }
            finishAction=null;
        }
        attributeBodyOld=null;
        attributeBodyNew=null;
        itemBitmap=null;
        itemList=null;
        itemInlayBodys=null;
        xilianTileRect=null;
        strongTileRect=null;
        botton=null;
        bottonLittle=null;
        lineW=null;
        tile=null;
        equipTypeText=null;
        strongIntroduce=null;
        strongBotton=null;
        itemTypeText=null;
        attribute=null;
        partText=null;
        rightTitle=null;
        successRate=null;
        money=null;
        itemIndexList=null;
        instance=null;
    }
    @Override
    public void notifyActionFinish() {
        finishNum++;
        if(finishNum>0)
            isFinishAction = false;
    }
    
    /**
     * Simple holder of item fields. The constructor stores num as level and num2 as num.
     */
    class ItemStrongBody{
        public ItemStrongBody(String code,String id,String name,int num,byte quality,int num2,byte type){
            this.itemCode=code;
            this.itemID=id;
            this.itemName=name;
            this.level=num;
            this.num=num2;
            this.respType=type;
            this.itemQuality=quality;
        }
        String itemCode;
        String itemID;
        String itemName;
        int level;
        int num;
        byte respType;
        byte itemQuality;
        
    }
}
