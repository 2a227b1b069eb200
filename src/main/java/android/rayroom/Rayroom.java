/*
 * Runs a point-and-click room puzzle game on one full-screen Activity. A background image shows
 * one of seven views of a room, with item ImageViews and invisible hotspot ImageViews placed over
 * it at absolute positions. Swipes from the GestureDetector change the view through changeAspect,
 * and hotspot taps run the puzzle rules in clickSensor. The orientation sensor's pitch switches to
 * and from a flipped view. Puzzle progress lives in the shared itemstatus array, and changeAspect
 * redraws from it after cleanitem hides every overlay, so a state change only appears once
 * changeAspect(0) runs.
 */
package android.rayroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class Rayroom extends Activity implements GestureDetector.OnGestureListener {
	protected static final int MENU_ITEM = Menu.FIRST;
    protected static final int MENU_QUIT = Menu.FIRST+1;
	/**
	 * Slot 0 holds the id (1-8) of the item in hand, or 0 for none. Slots 1-8 hold per-item
	 * progress codes starting at 0. Slot 8 also runs the ending sequence through codes 0 to 8.
	 */
	private int[] itemstatus;
	/**
	 * Only slots 1-8 are filled, so every loop over items runs from 1 to ITEMNUM.
	 */
	private ImageView[] item;
	/**
	 * findViews fills only the first SENSORNUM entries; their view ids 0-10 are the keys
	 * clickSensor switches on.
	 */
	private ImageView[] bgSensor;
	/**
	 * Shows the item currently in hand at the top right corner.
	 */
	private ImageView handitem;
	private ImageView imgbg;
	private ImageView viewBtn;
	private TextView msg;
	private GestureDetector gestureScanner;
    /** 物品數目 */
    private static final int ITEMNUM = 8;
    /** 感測區域數目 */
    private static final int SENSORNUM = 11;
    /** sensor */
    private SensorManager mSensorManager;
    /** Vibrator */
    private Vibrator vibrator;
    /** 1-4 四個方向, 5 上, 6 下, 7 翻轉後 */
    private int aspect;
    /**
     * Remembers the side view (1-4) left when swiping to 5 or 6, so the opposite swipe returns
     * there.
     */
    private int prevAspect;
    /** 儲存flip前的aspect */
    private int preFlipAspect;
    /**
     * intScreenX is replaced in onCreate by a 3:2 width derived from the height.
     */
    private int intScreenX,intScreenY; //螢幕尺寸X,Y軸
    private int intWidth,intHeight;
    private int myborder;                       //將背景圖置中
    /**0:沒有sub scene, 1:有 */
    private int onSubScene;
    /**
     * Minimum fling travel in pixels, and below it the minimum speed in pixels per second, for
     * onFling to count a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //開啟無標題的視窗
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		   WindowManager.LayoutParams.FLAG_FULLSCREEN); //開啟無狀態列的全螢幕
        setContentView(R.layout.main);

        // Touches reach this detector through onTouchEvent, and it calls back into this class's
        // gesture methods.
        gestureScanner = new GestureDetector(this);
        // get the current screen resolution.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE); // 以sensor_service取得SensorManager

        onSubScene = 0;                             //沒sub scene

        // Length 9 lets item ids 1-8 index the arrays directly; the loop below covers 0 through 8
        // inclusive.
        item = new ImageView[9];
        bgSensor = new ImageView[20];
        itemstatus = new int[9];
        for(int i=0;i<=ITEMNUM;i++)
        	itemstatus[i] = 0;                      //物品還沒取得
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        intScreenX = dm.widthPixels ;
        intScreenY = dm.heightPixels ;
        // Example: on an 854x480 screen intScreenX becomes 480*3/2 = 720 and myborder becomes
        // (854-720)/2 = 67. On a screen narrower than 3:2 the offset is negative.
        int tempx = intScreenX;
        intScreenX = intScreenY *3 /2; 
        myborder = (tempx-intScreenX)/2;          //將背景圖置中
        intWidth = 48;
        intHeight = 48;
        // findViews must run first: it fills item and bgSensor, which setItemLayout uses, and it
        // reads intScreenX and intScreenY set just above.
        findViews();
        setItemLayout();
        aspect = 1;
        preFlipAspect = 1;
        // Code 0 is not a direction, so this only draws the starting view 1.
        changeAspect(0);
        Toast.makeText(this,"itemstatus="+itemstatus[0],Toast.LENGTH_LONG);
    }
    // back from next activity
    @Override 
    protected void onActivityResult(int requestCode,int resultCode,Intent intent){ 
    	super.onActivityResult(requestCode,resultCode,intent); 
    	Bundle extra=intent==null ? null : intent.getExtras(); 
    	if (extra!=null) {
    		itemstatus = extra.getIntArray("itemstatus"); 
    		checkitemstatus();
    		gethand();
    	}
    } 
    /**
     * Sets starting positions as (width, height, x, y) in the 480x320 layout, shifted by myborder.
     * clickSensor and changeAspect later move items to other spots.
     */
    private void setItemLayout() {
        item[1].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+100,0));   
        item[2].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+100,80));
        item[3].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+150,100));
        item[4].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+100,200));
        item[5].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+200,100));
        item[6].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+200,250));
        item[7].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+250,100));
        item[8].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+250,250));
		bgSensor[4].setLayoutParams(new AbsoluteLayout.LayoutParams(118, 134,myborder+251,103));  // computer
		bgSensor[5].setLayoutParams(new AbsoluteLayout.LayoutParams(45, 63,myborder+203,132));  // desk lamp
		bgSensor[0].setLayoutParams(new AbsoluteLayout.LayoutParams(62, 25,myborder+130,230));  // top drawer
		bgSensor[1].setLayoutParams(new AbsoluteLayout.LayoutParams(62, 21,myborder+136,254));
		bgSensor[2].setLayoutParams(new AbsoluteLayout.LayoutParams(55, 24,myborder+145,276));  // bottom drawer
		bgSensor[3].setLayoutParams(new AbsoluteLayout.LayoutParams(63, 47,myborder+241,171));  // telephone
		
		bgSensor[6].setLayoutParams(new AbsoluteLayout.LayoutParams(84, 77,myborder+150,235));  // trash can
		bgSensor[7].setLayoutParams(new AbsoluteLayout.LayoutParams(55, 35,myborder+107,192));  // book
		// Large hotspot over most of view 4; tapping it only shows a message.
		bgSensor[8].setLayoutParams(new AbsoluteLayout.LayoutParams(209, 225, myborder+188, 28));
		// Same spot where view 5 draws item 4, so it covers the placed item.
		bgSensor[10].setLayoutParams(new AbsoluteLayout.LayoutParams(48, 48, myborder+198,231));
		bgSensor[9].setLayoutParams(new AbsoluteLayout.LayoutParams(60, 60, myborder+233,95)); // tissue box
		viewBtn.setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+150,200));
		viewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeAspect(5);
			}
        });
		// set click listener for ImageViews
		for(int i=1;i<=ITEMNUM;i++) {
			// The id lets one listener body tell which item was tapped. Item ids 1-8 overlap
			// hotspot ids, but the two groups use separate listeners.
			item[i].setId(i);
			item[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Order matters: itemClick marks the item as taken and hides it, then it
					// becomes the held item and gethand shows it in the hand.
					itemClick(v);
					vibrator.vibrate(200);
	            	itemstatus[0] = v.getId();
	            	gethand();
				}
			});			
		}
		for(int i=0;i<SENSORNUM;i++) {
			bgSensor[i].setId(i);
			bgSensor[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickSensor(v);
				}
			});			
		}
		// hand item
		handitem.setLayoutParams(new AbsoluteLayout.LayoutParams(48, 48, myborder+432,0));
    }
    /**
     * Routes a hotspot tap by its id. Drawers 0, 1 and 2 open only while holding items 7, 5 and 6
     * respectively. Opening one shows a close-up and reveals the item inside only if it was never
     * taken (status 0).
     */
    private void clickSensor(View v) {
    	if(v.getId()==0) {
    		if(itemstatus[0]==7) {
				onSubScene=1;
				imgbg.setImageResource(R.drawable.bg2_1);
    			cleanitem();
				msg.setText("用鑰匙打開了抽屜");
    			if(itemstatus[1]==0) {
                    item[1].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+130,230));
    				item[1].setImageResource(R.drawable.itempic1);
    				item[1].setVisibility(View.VISIBLE);
    			}
    		} else {
    			msg.setText("呃...鎖住了");
    		}
    	} else if(v.getId()==1) {
    		if(itemstatus[0]==5) {
                onSubScene=1;
                imgbg.setImageResource(R.drawable.bg2_2);
    			cleanitem();
				msg.setText("用鑰匙打開了抽屜");
    			if(itemstatus[2]==0) {
                    item[2].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+133,245));
    				item[2].setImageResource(R.drawable.itempic2_1);
    				item[2].setVisibility(View.VISIBLE);
    			}
    		} else
    			msg.setText("呃...鎖住了");
    	} else if(v.getId()==2) {
    		if(itemstatus[0]==6) {
                onSubScene=1;
                imgbg.setImageResource(R.drawable.bg2_3);
    			cleanitem();
				msg.setText("用鑰匙打開了抽屜");
				if(itemstatus[4]==0) {
                    item[4].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+141,270));
    				item[4].setImageResource(R.drawable.itempic4_2);
    				item[4].setVisibility(View.VISIBLE);
    			}
    		} else
    			msg.setText("呃...鎖住了");
    	} else if(v.getId()==3) {
            // The phone hint depends on progress: it changes once item 5 is taken, and again once
            // item 7 is.
            onSubScene=1;
            imgbg.setImageResource(R.drawable.bg2_4);
    		if(itemstatus[5]==0) {
    			msg.setText("電話中傳來：天花板有東西…");
    		} else if(itemstatus[7]==0){
    			msg.setText("電話中傳來：小心公司裡老鼠很多…");
    		} else {	
    			msg.setText("電話中傳來：嘟.........");
    		}
    	} else if(v.getId()==4) {
    		msg.setText("電腦正連到我的Blog: http://blog.example");
    	} else if(v.getId()==5) {
    		// Lamp, second use of item 3: at status 3 it moves to status 4 and goes back into the
    		// hand with its alternate image.
    		if(itemstatus[3]==3) {
    			itemstatus[3]=4;
    			itemstatus[0]=3;
    			gethand();
    			changeAspect(0);
    		}
    		// Holding item 1 at status 1, or item 3 at status 1, leaves it at the lamp (status 2)
    		// and clears the hand image. Slot 0 is left unchanged here. The lamp message shows
    		// only when holding neither item.
    		if(itemstatus[0]==1) {
    		if(itemstatus[1]==1) {
                itemstatus[1]=2;
                handitem.setImageResource(R.drawable.transbtn);
                changeAspect(0);
    		} }else if(itemstatus[0]==3) {
    			if(itemstatus[3]==1) {
	                itemstatus[3]=2;
	                handitem.setImageResource(R.drawable.transbtn);
	                changeAspect(0);
				}
    		}else
    		msg.setText("這是我的檯燈");
    	} else if(v.getId()==6) {
    		// Dropping the held book (item 8) in the trash sets its code to 2, which view 3 and
    		// view 4 draw as the book's changed state.
    		if(itemstatus[0]==8) {
    			itemstatus[8]=2;
    			itemstatus[0]=0;
	            handitem.setImageResource(R.drawable.transbtn);
	            imgbg.setImageResource(R.drawable.bg4_2);
    			changeAspect(0);
    			// Set after changeAspect because changeAspect clears the message.
    			msg.setText("這本書太難了不想看了...");
    		} else if(itemstatus[0]==3&&itemstatus[8]==2) {
    			if(itemstatus[3]==4) {
    				if(itemstatus[8]==2) {
        				itemstatus[8]=3;
        			}
        			// Enters the flipped view directly, without saving preFlipAspect.
        			aspect=7;
        			changeAspect(0);
        			// Replaces the message changeAspect just set.
        			msg.setText("垃圾筒裡冒出了很多濃煙！");
    			}
    		} else
        		msg.setText("這是我的垃圾筒");
    	} else if(v.getId()==7) {
        	// Picking up the book makes it the held item and sets its code to 1, which view 4
        	// draws without the book hotspot.
        	msg.setText("這是一本Android程式設計的範例大全");
    		imgbg.setImageResource(R.drawable.bg4_1);
    		itemstatus[8]=1;
    		vibrator.vibrate(200);
    		itemstatus[0]=8;
    		gethand();
    	} else if(v.getId()==8) {
        	msg.setText("想回家可是大家都還沒走...");
    	} else if(v.getId()==9) {
        	// Taking a tissue makes item 3 the held item at status 1, ready for the lamp.
        	msg.setText("這是一盒面紙");
    		imgbg.setImageResource(R.drawable.bg6_1);
    		itemstatus[3]=1;
    		vibrator.vibrate(200);
    		itemstatus[0]=3;
    		gethand();
    	} else if(v.getId()==10) {
    		// Ceiling spot in view 5: item 4 at status 1 becomes 2, and at status 3 it becomes 4,
    		// then the hand empties. The redraw that follows moves these to 5 and 6 at once.
    		if(itemstatus[0]==4) {
    		if(itemstatus[4]==1) {
                itemstatus[4]=2;
                itemstatus[0]=0;
    			handitem.setImageResource(R.drawable.transbtn);
    		} else if(itemstatus[4]==3) {
                itemstatus[4]=4;
                itemstatus[0]=0;
    			handitem.setImageResource(R.drawable.transbtn);
    		}
    		changeAspect(0);
    	} }
    }
    /**
     * Called on every orientation reading, so the guards make repeated calls no-ops. Code 0 saves
     * the current view and shows view 7. Code 1 restores that view only while the ending has not
     * started (book code below 3), so once smoke begins the player stays flipped.
     */
    private void fliped(int i) {
    	if(i==0) {
    		if(aspect!=7) {
    			preFlipAspect = aspect;
        		aspect = 7;
        		changeAspect(0);
    		}
    	} else if(i==1) {
    		if(aspect==7) {
    			if(itemstatus[8]<3) {
        			aspect = preFlipAspect;
        			changeAspect(0);
    			}
    		}
    	}
    }
    /**
     * First tap on an item moves it from 0 to 1 and shows the "got item" message. A tap at any
     * other status only reruns the hide pass.
     */
    private void itemClick(View v) {
    	if(itemstatus[v.getId()]==0) { //0 for unknow
    		msg.setText("取得物品！");
            itemstatus[v.getId()]=1; //1 for known
    	}
    	checkitemstatus();
    }
    /** clean the clicked items */
    private void checkitemstatus() {
    	for(int i=1;i<=ITEMNUM;i++)
    		if(itemstatus[i]==1)
    			item[i].setVisibility(View.GONE);
    }
    /**
     * Scales the background from the 480x320 design size. Example: at 720x480 both factors are
     * 1.5.
     */
    private void findViews() {
    	Matrix matrix = new Matrix();
    	imgbg = (ImageView)this.findViewById(R.id.background);
    	// fill background imageview
    	matrix.postScale(
    			intScreenX/480f,intScreenY/320f);   //背景圖放大縮小
		imgbg.setImageMatrix(matrix);  
    	
		//item
        item[1] = (ImageView) this.findViewById(R.id.item1);
        item[1].setImageResource(R.drawable.itempic1);
        item[2] = (ImageView) this.findViewById(R.id.item2);
        item[2].setImageResource(R.drawable.itempic2);
        item[3] = (ImageView) this.findViewById(R.id.item3);
        item[3].setImageResource(R.drawable.itempic3);
        item[4] = (ImageView) this.findViewById(R.id.item4);
        item[4].setImageResource(R.drawable.itempic4);
        item[5] = (ImageView) this.findViewById(R.id.item5);
        item[5].setImageResource(R.drawable.itempic5);
        item[6] = (ImageView) this.findViewById(R.id.item6);
        item[6].setImageResource(R.drawable.itempic6);
        item[7] = (ImageView) this.findViewById(R.id.item7);
        item[7].setImageResource(R.drawable.itempic7);
        item[8] = (ImageView) this.findViewById(R.id.item8);
        item[8].setImageResource(R.drawable.itempic8);
		//item text
		msg = (TextView) this.findViewById(R.id.msg);
		viewBtn = (ImageView) this.findViewById(R.id.viewBtn);
		viewBtn.setImageResource(R.drawable.transbtn);
		
		//bgs
		bgSensor[0] = (ImageView) this.findViewById(R.id.sensorBtn);
		bgSensor[1] = (ImageView) this.findViewById(R.id.sensorBtn1);
		bgSensor[2] = (ImageView) this.findViewById(R.id.sensorBtn2);
		bgSensor[3] = (ImageView) this.findViewById(R.id.sensorBtn3);
		bgSensor[4] = (ImageView) this.findViewById(R.id.sensorBtn4);
		bgSensor[5] = (ImageView) this.findViewById(R.id.sensorBtn5);
		bgSensor[6] = (ImageView) this.findViewById(R.id.sensorBtn6);
		// book in aspect 4
		bgSensor[7] = (ImageView) this.findViewById(R.id.sensorBtn7);
		bgSensor[8] = (ImageView) this.findViewById(R.id.sensorBtn8);
		bgSensor[9] = (ImageView) this.findViewById(R.id.sensorBtn9);
		bgSensor[10] = (ImageView) this.findViewById(R.id.sensorBtn10);
		
		handitem = (ImageView) this.findViewById(R.id.handitem);
	}
/* 手勢觸動 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// onDown returns true so the detector keeps tracking the gesture and can report flings and
		// taps.
		return gestureScanner.onTouchEvent(me);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// Horizontal swipes are tested first, so a diagonal fling past both thresholds counts
			// as left or right. Example: 200 px leftward at 300 px/s gives changeAspect(1).
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				changeAspect(1); //left
	        } else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
	        	    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				changeAspect(2); //right
	        } else if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
	        	    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				changeAspect(3); //up
	        } else if(e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
	        	    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				changeAspect(4); //down
	        } } catch (Exception e) {
	        }
		// Reports every fling as handled, whether or not it matched a direction.
		return true;
	}
    /* 切換場景 */
    public void changeAspect(int i) {
    	// Direction codes are 1 left, 2 right, 3 up and 4 down; any other code only redraws. Left
    	// and right cycle views 1-4 (right from 4 gives 1) and do nothing in views 5-7. Up and
    	// down go from a side view to 5 or 6 and back through prevAspect. No swipe leaves view 7.
    	onSubScene=0;
    	// Callers that want a message must set it after this call.
    	msg.setText("");
    	if(i==2) { // right (don't flip)
    		if(aspect<4) 
    			aspect++;
    		else if(aspect==4)
    			aspect=1;
    	}
    	else if(i==1) { // left (don't flip)
    		if(aspect>1 && aspect<=4)
    			aspect--;
    		else if(aspect==1)
    			aspect=4;
    	}
    	else if(i==3) { // up
    		if(aspect<=4 && aspect>=1) {
    			prevAspect = aspect;
    			aspect = 5;
    		}
    		else if(aspect==6) {
    			aspect = prevAspect; 
    		}
    	}
    	else if(i==4) { // down
    		if(aspect<=4 && aspect>=1) {
    			prevAspect = aspect;
    			aspect = 6;
    		} 
    		else if(aspect==5) {
    			aspect = prevAspect; 
    		}
    	}
    	
    	// Each branch sets the background, calls cleanitem, then shows only the items and hotspots
    	// that belong to that view and progress state.
    	if(aspect==1) {
    		if(itemstatus[8]==0)	// 還沒拿書
    			imgbg.setImageResource(R.drawable.bg1); 
    		else
    			imgbg.setImageResource(R.drawable.bg1_1); 
    		cleanitem();
    		if(itemstatus[1]==2) {
                item[1].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+205,120));
				item[1].setImageResource(R.drawable.itempic1_1);
				item[1].setVisibility(View.VISIBLE);
    		}
    		if(itemstatus[3]==2) {
                item[3].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+200,150));
				item[3].setImageResource(R.drawable.itempic3);
				item[3].setVisibility(View.VISIBLE);
				// Once item 1 is also at the lamp, item 3 advances to 3, and the next block
				// redraws it with its alternate image in this same call.
				if(itemstatus[1]==2)
					itemstatus[3]=3;
    		}
    		if(itemstatus[3]==3) {
                item[3].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+200,150));
				item[3].setImageResource(R.drawable.itempic3_1);
				item[3].setVisibility(View.VISIBLE);
    		}
    		bgSensor[4].setVisibility(View.VISIBLE);	//computer
    		bgSensor[5].setVisibility(View.VISIBLE);	//desk lamp
    	}
    	else if(aspect==2) {
    		imgbg.setImageResource(R.drawable.bg2);
    		cleanitem();
    	   	bgSensor[0].setVisibility(View.VISIBLE);
    		bgSensor[1].setVisibility(View.VISIBLE);
    		bgSensor[2].setVisibility(View.VISIBLE);
    		bgSensor[3].setVisibility(View.VISIBLE);
    	}
    	else if(aspect==3) {
    		if(itemstatus[8]==2)
    			imgbg.setImageResource(R.drawable.bg3_1); 
    	    else
    	    	imgbg.setImageResource(R.drawable.bg3);
    		cleanitem();
    		if(itemstatus[6]==0) {
                item[6].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+115,228));
				item[6].setImageResource(R.drawable.itempic6);
				item[6].setVisibility(View.VISIBLE);
    		}
    		bgSensor[6].setVisibility(View.VISIBLE);
    	}
    	else if(aspect==4) {
    		cleanitem();
    		if(itemstatus[8]==0) {	// 還沒拿書
    			imgbg.setImageResource(R.drawable.bg4);
    			bgSensor[7].setVisibility(View.VISIBLE);
    		} else if(itemstatus[8]==1){
    			imgbg.setImageResource(R.drawable.bg4_1);
    			bgSensor[7].setVisibility(View.GONE);
    		} else if(itemstatus[8]==2) {
    			imgbg.setImageResource(R.drawable.bg4_2);
    			bgSensor[7].setVisibility(View.GONE);
    		}
    		viewBtn.setVisibility(View.VISIBLE);
    		bgSensor[8].setVisibility(View.VISIBLE);
    	}
    	else if(aspect==5) {
    		imgbg.setImageResource(R.drawable.bg5);
    		cleanitem();
    		// Drawing view 5 advances item 4, so visits count. A placed cookie (2) shows and
    		// becomes 5, and the next visit empties it with the eaten message. Status 4 shows and
    		// becomes 6, and the next visit reveals item 7 if it is untaken.
    		if(itemstatus[4]==2) {	//有放餅乾
                item[4].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+198,231));
				item[4].setImageResource(R.drawable.itempic4);
				item[4].setVisibility(View.VISIBLE);
				itemstatus[4]=5;
			} else if(itemstatus[4]==4) {
                item[4].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+198,231));
				item[4].setImageResource(R.drawable.itempic4_1);
				item[4].setVisibility(View.VISIBLE);
				itemstatus[4]=6;
			}  else if(itemstatus[4]==5) {
				itemstatus[4]=0;
				msg.setText("啊，我放的餅乾被老鼠吃掉了");
			} else if(itemstatus[4]==6) {
				if(itemstatus[7]==0) {
				msg.setText("有一隻被毒死的老鼠抱著一把鑰匙…");
                item[7].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+246,183));
				item[7].setImageResource(R.drawable.itempic7_1);
				item[7].setVisibility(View.VISIBLE);
				}
				itemstatus[4]=0;
			}
			bgSensor[10].setVisibility(View.VISIBLE);
    	}
    	else if(aspect==6) {
    		if(itemstatus[3]==0)
    			imgbg.setImageResource(R.drawable.bg6);
    		else
    			imgbg.setImageResource(R.drawable.bg6_1); 
    		cleanitem();
    		bgSensor[9].setVisibility(View.VISIBLE); //面紙
    	}
    	else if(aspect==7) {
    		// Drawing also advances the ending: codes 3-4 give the dark image and store 4, and 5-6
    		// give the sprinkler image and store 6. 7 and above give the final image and store 8.
    		// Taps in onSingleTapUp move 4 to 5 and 6 to 7, and finish at 8.
    		if(itemstatus[8]==3||itemstatus[8]==4) {
    			imgbg.setImageResource(R.drawable.bg7_1); 
    			msg.setText("咦，燈突然熄掉了");
    			itemstatus[8]=4;
    		} else if(itemstatus[8]==5||itemstatus[8]==6) {
    			imgbg.setImageResource(R.drawable.bg7_2); 
    			msg.setText("哇~ 煙霧警報器開始灑水了，那就表示…");
    			itemstatus[8]=6;
    		} else if(itemstatus[8]>=7) {
			   	imgbg.setImageResource(R.drawable.bg7_3);
			   	msg.setText("按螢幕任意處離開遊戲…");
			   	itemstatus[8]=8;
    		} else {
    			imgbg.setImageResource(R.drawable.bg7); 
    		}
    		cleanitem();
    		if(itemstatus[5]==0) {
                item[5].setLayoutParams(new AbsoluteLayout.LayoutParams(intWidth, intHeight,myborder+246,183));
				item[5].setImageResource(R.drawable.itempic5);
				item[5].setVisibility(View.VISIBLE);
			}
    	}
    }
    /**
     * Hides all items, all hotspots and the view button. The hand image and the message are left
     * as they are.
     */
    private void cleanitem() {
   		for(int i=1;i<=ITEMNUM;i++)	// 物品
   			item[i].setVisibility(View.GONE);
   		for(int i=0;i<SENSORNUM;i++)
   			bgSensor[i].setVisibility(View.GONE);
   		viewBtn.setVisibility(View.GONE);
    }
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
    	// A tap in a close-up returns to the current view. It still falls through to the checks
    	// below, so outside the ending it also shows the "nothing useful here" message.
    	if(onSubScene==1) {
			onSubScene=0;
			changeAspect(0);
    	}
		if(itemstatus[8]==4) {
			itemstatus[8]=5;
			changeAspect(0);
		}
		else if(itemstatus[8]==6) {
			itemstatus[8]=7;
			changeAspect(0);
		}
		else if(itemstatus[8]==8) {
			finish();
		}
		else
			msg.setText("這裡沒什麼有用的東西.");
		return true;
	}
/* 結束手勢觸動 */
/* Menu Items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Menu.add(int groupId, int itemId, int order, CharSequence title)
		menu.add(Menu.NONE, MENU_ITEM, Menu.NONE, "物品箱");
		menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, "結束");
        return super.onCreateOptionsMenu(menu);
	}
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	      // The item-box entry passes the whole state array to ItemBox with request code 0. The
	      // changed array comes back in onActivityResult.
	      switch (item.getItemId()) {
	        case MENU_ITEM:
	           Intent intent = new Intent();
	           intent.setClass(this, ItemBox.class);
	           intent.putExtra("itemstatus", itemstatus);
	           startActivityForResult(intent, 0);               
	           break;
	        case MENU_QUIT:
				finish();
				break;
	        default:
				break;
	      }
	      return super.onOptionsItemSelected(item);
	 }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
    }
	/**
	 * Maps the held id to a hand image. Items 3 and 4 use alternate images at statuses 4 and 3. Id
	 * 0 leaves the image unchanged, so callers that empty the hand set the blank image themselves.
	 */
	void gethand() {
		if(itemstatus[0]==1)
    		handitem.setImageResource(R.drawable.itempic1);
    	else if(itemstatus[0]==2)
    		handitem.setImageResource(R.drawable.itempic2);
    	else if(itemstatus[0]==3) {
    		if(itemstatus[3]==4)
    			handitem.setImageResource(R.drawable.itempic3_1);
    		else
    			handitem.setImageResource(R.drawable.itempic3);
    	}
    	else if(itemstatus[0]==4) {
    		if(itemstatus[4]==3)
    			handitem.setImageResource(R.drawable.itempic4_1);
    		else
    			handitem.setImageResource(R.drawable.itempic4);
    	}
    	else if(itemstatus[0]==5)
    		handitem.setImageResource(R.drawable.itempic5);
    	else if(itemstatus[0]==6)
    		handitem.setImageResource(R.drawable.itempic6);
    	else if(itemstatus[0]==7)
    		handitem.setImageResource(R.drawable.itempic7);
    	else if(itemstatus[0]==8)
    		handitem.setImageResource(R.drawable.itempic8);
	}
	//sensor
	@Override
	protected void onResume() {
		// Uses the first orientation sensor if there is one. With none, the flipped view can only
		// be reached through the trash-can puzzle.
		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		if(!sensors.isEmpty())
			mSensorManager.registerListener(mSensorListener, sensors.get(0), SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}
	@Override
	protected void onPause() {
		// Stops orientation updates while paused, then stores the current view under "aspect" in
		// private preferences.
		mSensorManager.unregisterListener(mSensorListener);
		super.onPause();
		SharedPreferences settings = getSharedPreferences("RayroomPref", Context.MODE_PRIVATE);
		settings.edit().putInt("aspect", aspect).commit();
	}
	private final SensorEventListener mSensorListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		public void onSensorChanged(SensorEvent event) {
			// Pitch is in degrees. A reading below -120 asks for the flipped view, and any other
			// reading asks to leave it.
			if(event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				// values[1] is the pitch
				if (event.values[1] < -120) {
					fliped(0);
				}else {
					fliped(1);
				}
			}
		}
	};
}
