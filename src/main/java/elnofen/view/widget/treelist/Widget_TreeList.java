/*
 * Keeps one shared scrolling list widget whose rows are nodes built from string rows, plus member
 * rows built from auto-walk responses. onDraw lays the rows out 40 px apart and stores each row's
 * hit rectangle, and onTouchEvent later tests touches against those rectangles. Tapping a
 * collapsed node records it in pendingNode and sends an auto-walk request; when the reply arrives,
 * ChangeNode fills that node with members and expands it. Tapping an expanded node collapses it,
 * and tapping a member passes its response body to GameInfo.
 */
package elnofen.view.widget.treelist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.SceneAutoWalkRespBody;
import elnofen.tool.Tool;

import java.util.ArrayList;

/**
 * Scroll offset, selection, slide offset and pending node live on this one instance and are shared
 * by drawing, touch handling and data updates.
 */
public class Widget_TreeList
{
	static Widget_TreeList	instance		= null;
	TreeList				treeList		= null;
	/**
	 * Index into the dynamic (visible) list of the selected row, or -1 when nothing is selected.
	 */
	int						indexList		= -1;
	int						listX			= 0;
	int						listY			= 0;
	/**
	 * Slots 0 and 2 are the left and right end caps of normal rows, and slots 1 and 3 are the caps
	 * of the selected row.
	 */
	Bitmap[]				bitList			= null;
	Rect					rectMenu		= null;
	/**
	 * Vertical scroll offset added to listY; onTouchUp keeps it at or below 0.
	 */
	int						listsY			= 0;
	/**
	 * Horizontal slide offset of the button drawn beside a selected node, from 0 up to 80.
	 */
	int						setX			= 0;
	/**
	 * Node waiting for an auto-walk reply; ChangeNode fills this node.
	 */
	Node					pendingNode		= null;

	public Widget_TreeList()
	{
		try
		{
			bitList = new Bitmap[4];
			bitList[0] = Tool.loadBitmap("task/3.png");
			bitList[1] = Tool.loadBitmap("task/4.png");
			bitList[2] = Tool.loadBitmap("task/18.png");
			bitList[3] = Tool.loadBitmap("task/19.png");
			rectMenu = null;
			rectMenu = new Rect();
			treeList = null;
			treeList = new TreeList();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static Widget_TreeList getInstance()
	{
		if (instance == null)
			instance = new Widget_TreeList();
		return instance;
	}

	public static void setInstance(Widget_TreeList instance)
	{
		Widget_TreeList.instance = instance;
	}

	public void UpDateNode(String[][] strMsg)
	{
		try
		{
			// Scroll, selection and pending node are reset even for null or empty input, and in
			// that case the existing nodes stay in the list.
			listsY = 0;
			indexList = -1;
			pendingNode = null;
			if (strMsg == null)
			{
				return;
			}
			int count = strMsg.length;
			if(count<=0)
			{
				return;
			}
			if (treeList != null)
			{
				treeList.removeAllNode();
			}
			Node[] node = new Node[count];
			for (int i = 0; i < count; i++)
			{
				// Each row needs at least 13 columns; a shorter row throws, and the catch leaves
				// only the earlier rows added.
				String strLevel = strMsg[i][12];
				// A missing prefix, whether null or the literal text "null", becomes empty, so
				// column 6 is shown without a prefix.
				if (strLevel == null || strLevel.equals("null"))
					strLevel = "";
				node[i] = new Node(i, strMsg[i][1], strMsg[i][2], strLevel + strMsg[i][6], strMsg[i][4], new Rect());
				if (treeList != null && node[i] != null)
				{
					treeList.addNode(node[i]);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void setListMemberData(SceneAutoWalkRespBody sceneAutoWalkRespBody, int indexList)
	{
		if (sceneAutoWalkRespBody != null)
		{
			try
			{
				// The index is looked up in Elements(), not in the dynamic list used for drawing;
				// a bad index is caught and the member is dropped.
				Element element = (Element) treeList.Elements().get(indexList);
				if (element instanceof Node)
				{
					Node n = (Node) element;
					n.addMember(new Member(sceneAutoWalkRespBody, new Rect()));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void listLogic()
	{
		try
		{
			// slide the view button in, capped at 80
			setX = setX + 40;
			// Starting from 0, two calls reach the cap: 0 → 40 → 80.
			if (setX > 80)
			{
				setX = 80;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public int getBarH()
	{
		int size = treeList.getElementSize();
		// The zero check avoids dividing by zero; with 5 elements the result is 228 / 5 = 45 after
		// integer division.
		if(size > 0)
		{
			return (228 / (treeList.getElementSize()));
		}
		else
		{
			return 0;
		}
	}

	public void onInit(int _listX, int _listY)
	{
		try
		{
			this.listX = _listX;
			this.listY = _listY;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onRelease()
	{
	}

	public void onDraw(Canvas g, Paint paint)
	{
		try
		{
			// Clipping to a 600 px wide band from 20 px above to 20 px below the 288 px list area
			// keeps scrolled rows from drawing outside it.
			g.clipRect(listX, listY - 20, listX + 600, listY + 288 + 20, Region.Op.REPLACE);
			onDrawList(g, paint);
			// Restores the full-view clip so later drawing is not cut off.
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onDrawList(Canvas g, Paint paint)
	{
		try
		{
			Element emen;
			int setY = 0;
			ArrayList<Element> elements = treeList.DynamicList();
			int listSize = treeList.getElementSize();
			// listsY is 0 or negative, so scrolling moves the first row up.
			setY = listY + listsY;
			for (int i = 0; i < listSize; i++)
			{
				emen = elements.get(i);

				if (i == indexList)
				{
					if (emen instanceof Member)
					{
						paint.setColor(Color.rgb(238, 192, 77));
						Tool.getInstance().fillRect(g, paint, listX + 30, setY - 16, 300, 32);
						paint.setColor(0xFFFFFFFF);
						Tool.getInstance().drawRect(g, paint, listX + 30, setY - 16, 300, 32);
						g.drawBitmap(bitList[1], listX + 31, setY - 16, paint);
						g.drawBitmap(bitList[3], listX + 315, setY - 16, paint);
						paintMember(emen, setY, g, paint);
					}
					else
					{
						paint.setColor(Color.rgb(238, 192, 77));
						Tool.getInstance().fillRect(g, paint, listX + 10, setY - 19, 340, 34);
						paint.setColor(0xFFFFFFFF);
						Tool.getInstance().drawRect(g, paint, listX + 10, setY - 19, 340, 34);
						g.drawBitmap(bitList[1], listX + 12, setY - 19, paint);
						g.drawBitmap(bitList[3], listX + 332, setY - 19, paint);
						paintNode(emen, setY, g, paint);

						// The button slides right as setX grows: at setX 0 its left edge is 65 px
						// left of VIEW_WIDTH - listX, and at 80 it is 15 px right of it.
						int tempX = Data.VIEW_WIDTH - listX - 65 + setX;
						int tempY = setY - 19;
						paint.setColor(Color.rgb(217, 185, 100));
						Tool.getInstance().fillRect(g, paint, tempX, tempY, 70, 35);
						paint.setColor(Color.rgb(156, 80, 30));
						Tool.getInstance().drawRect(g, paint, tempX, tempY, 70, 35);
						paint.setColor(0xFF000000);
						paint.setTextSize(20);
						g.drawText("查看", tempX + 15, tempY + 24, paint);

						// The touch area for the button is updated only while a node is the
						// selected row.
						rectMenu.set(tempX + 15, tempY - 15, tempX + 85, tempY + 20);
					}
				}
				else
				{
					if (emen instanceof Member)
					{
						paint.setColor(Color.rgb(207, 142, 38));
						Tool.getInstance().fillRect(g, paint, listX + 30, setY - 16, 300, 32);
						paint.setColor(Color.rgb(118, 90, 70));
						Tool.getInstance().drawRect(g, paint, listX + 30, setY - 16, 300, 32);
						g.drawBitmap(bitList[0], listX + 31, setY - 16, paint);
						g.drawBitmap(bitList[2], listX + 315, setY - 16, paint);
						paintMember(emen, setY, g, paint);
					}
					else
					{
						paint.setColor(Color.rgb(207, 142, 38));
						Tool.getInstance().fillRect(g, paint, listX + 10, setY - 16, 340, 32);
						paint.setColor(Color.rgb(118, 90, 70));
						Tool.getInstance().drawRect(g, paint, listX + 10, setY - 16, 340, 32);
						g.drawBitmap(bitList[0], listX + 11, setY - 16, paint);
						g.drawBitmap(bitList[2], listX + 334, setY - 16, paint);
						paintNode(emen, setY, g, paint);
					}
				}
				// Hit rectangles are set during drawing, so touches are tested against where each
				// row was last drawn, whatever the element type.
				emen.getRect().set(listX + 1, setY - 19, listX + 318, setY + 12);
				setY += 40;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return;
	}

	public void paintMember(Element emen, int setY, Canvas g, Paint paint)
	{
		Member member = (Member) emen;

		paint.setTextSize(18);
		paint.setColor(Color.rgb(69, 53, 20));
		g.drawText(member.getRespBody().autoName, listX + 40, setY + 5, paint);
	}

	public void paintNode(Element emen, int setY, Canvas g, Paint paint)
	{
		Node node = (Node) emen;
		node.isExpanded();

		paint.setTextSize(20);
		paint.setColor(Color.rgb(69, 53, 20));
		g.drawText(node.getStrName(), listX + 25, setY + 7, paint);
		g.drawText(node.getStrType(), listX + 180, setY + 7, paint);
		g.drawText(node.getStrPlan(), listX + 270, setY + 7, paint);
	}

	public void onTouchUp()
	{
		// Each step scrolls 20 px toward the top and stops at offset 0.
		listsY += 20;
		if (listsY >= 0)
		{
			listsY = 0;
		}
	}

	public void onTouchDown()
	{
		// The lower limit lets the last row come into view with eight rows visible. With 12
		// elements, ranY is -160, so 20 px steps go down to -160. With eight or fewer elements
		// ranY is at least 0, so the list never scrolls.
		int temp = 8 - treeList.getElementSize();
		int ranY = temp * 40;
		if(listsY > ranY)
		{
			listsY -= 20;
		}
	}

	public void ChangeNode(SceneAutoWalkRespBody[] sceneAutoWalkRespBody)
	{
		// Only a reply to a node tapped while collapsed is applied; otherwise the call does
		// nothing.
		if (pendingNode != null)
		{
			int size = sceneAutoWalkRespBody.length;
			Node n = pendingNode;
			n.removeAllMember();
			for (int i = 0; i < size; i++)
			{
				// Members are added through the node's own element index, not through indexList.
				setListMemberData(sceneAutoWalkRespBody[i], n.getElenIndex());
			}
			// Resetting setX makes listLogic slide the button in again for the newly expanded
			// node.
			setX = 0;
			if (!n.isExpanded())
			{
				n.setExpand(true);
				treeList.refreshList();
			}
		}
	}

	public void onTouchEvent(MotionEvent event)
	{
		try
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			{
				int setX = (int) event.getX();
				int setY = (int) event.getY();
				if (rectMenu != null && rectMenu.contains(setX, setY))
				{
					Element emen = (Element) treeList.DynamicList().get(indexList);
					if (emen instanceof Node)
					{
					}
				}
			}
				break;
			case MotionEvent.ACTION_UP:
			{
				int setX = (int) event.getX();
				int setY = (int) event.getY();
				// Every row whose last-drawn rectangle holds the touch is handled, and the last
				// such row becomes the selection.
				for (int i = 0; i < treeList.getElementSize(); i++)
				{
					Element emen = (Element) treeList.DynamicList().get(i);
					if (emen.getRect().contains(setX, setY))
					{
						indexList = i;
						if (emen instanceof Node)
						{
							Node d = (Node) emen;
							// Collapsing takes effect at once, while expanding waits for the
							// server reply handled by ChangeNode.
							if (((Node) emen).isExpanded())
							{
								((Node) emen).setExpand(false);
								treeList.refreshList();
							}
							else
							{
								byte kindAutoWalk = 1;
								// Remember the node so ChangeNode knows where the reply's members
								// go.
								pendingNode = d;
								SceneModel.getInstance().SendSceneAutoWalk(kindAutoWalk, d.getStrID());
							}
						}
						if (emen instanceof Member)
						{
							Member m = (Member) emen;
							GameInfo.getInstance().addAutoWalk(m.getRespBody());
						}
					}
				}
			}
				break;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
