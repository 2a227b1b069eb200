/*
 * Shows the player's inventory of up to eight items, described by the integer array passed in
 * under "itemstatus", and hands the edited array back to the caller when the screen closes. In
 * that array, index 0 holds the id of the last selected item, where 0 means none. Indices 1 to 8
 * hold each item's state, where 0 means the item is not held. onCreate loads the array before
 * findView, because findView reads it to choose pictures. Tapping an item previews and describes
 * it. Tapping the combine button first makes the next item tap try to combine it with the item
 * selected before.
 */
package android.rayroom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemBox extends Activity {

	/**
	 * Indexed 1 to itemNum so each slot matches an item id; slot 0 is never filled.
	 */
	private ImageView[] itempic;
	private TextView itemdesc;
	private ImageView itemimg;
	private Button combinebtn;
	
	/**
	 * Set by the combine button and cleared by the next item tap, whether or not a combination
	 * happens.
	 */
	private boolean combining;
	
	private int[] itemstatus;

	protected static final int MENU_MAIN = Menu.FIRST;
	protected static final int MENU_QUIT = Menu.FIRST +1;
	
	private static final int	itemNum = 8;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	    setContentView(R.layout.itembox);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    itemdesc = (TextView) findViewById(R.id.itemdesc);
	    itempic = new ImageView[itemNum+1];
	    
	    // This must run before findView, which reads itemstatus[3] and itemstatus[4]; a missing
	    // extra here would throw.
	    itemstatus = this.getIntent().getExtras().getIntArray("itemstatus");
	    
	    findView();
	   
	    // Set up clicking event, item pictures will disappear if you don't have them.
	    for(int i=1; i<=itemNum; i++) {
	    	if (itemstatus[i] == 0) {
	    		itempic[i].setVisibility(View.GONE);
	    	} else {
	    		// The view id becomes the item number, which itemClick compares with 1 to 8 and
	    		// stores in itemstatus[0]; items with status 0 keep their layout id and get no
	    		// listener.
	    		itempic[i].setId(i);
	    		itempic[i].setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						itemClick(v);
					}
	    		});
	    	}
	    }
	    
	    // Item 3 is hidden in states 2 and 3
	    if(itemstatus[3] == 2 || itemstatus[3] == 3) {
    		itempic[3].setVisibility(View.GONE);
	    }

	    // Item 4 is hidden in states 2, 4, 5 and 6
	    if(itemstatus[4] == 2 || itemstatus[4] == 4 || itemstatus[4] == 5 || itemstatus[4] == 6 ) {
	    	itempic[4].setVisibility(View.GONE);
	    }
		
		// The button only arms combine mode; the actual combination is decided in itemClick.
		combinebtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				combining = true;
			}
		});

		itemimg = (ImageView) findViewById(R.id.itemimg);		
		combining = false;
		
	}
	

	/**
	 * Item 3 in state 4 and item 4 in state 3 show alternate pictures, so the grid reflects
	 * earlier combinations.
	 */
	private void findView() {
		combinebtn = (Button) findViewById(R.id.btncombine);
		itempic[1] = (ImageView) findViewById(R.id.itembox1);
		itempic[1].setImageResource(R.drawable.itempic1);
		itempic[2] = (ImageView) findViewById(R.id.itembox2);
		itempic[2].setImageResource(R.drawable.itempic2);
		itempic[3] = (ImageView) findViewById(R.id.itembox3);
		if (itemstatus[3] == 4)
			itempic[3].setImageResource(R.drawable.itempic3_1);
		else
			itempic[3].setImageResource(R.drawable.itempic3);
		itempic[4] = (ImageView) findViewById(R.id.itembox4);
		if (itemstatus[4] == 3)
			itempic[4].setImageResource(R.drawable.itempic4_1);
		else
			itempic[4].setImageResource(R.drawable.itempic4);
		itempic[5] = (ImageView) findViewById(R.id.itembox5);
		itempic[5].setImageResource(R.drawable.itempic5);
		itempic[6] = (ImageView) findViewById(R.id.itembox6);
		itempic[6].setImageResource(R.drawable.itempic6);
		itempic[7] = (ImageView) findViewById(R.id.itembox7);
		itempic[7].setImageResource(R.drawable.itempic7);
		itempic[8] = (ImageView) findViewById(R.id.itembox8);
		itempic[8].setImageResource(R.drawable.itempic8);
	}
	
	private void itemClick(View v) {
		
		// Combine mode is on and an item was selected before
		if (combining && itemstatus[0] != 0) {
			// A tap in combine mode is used up either way: it returns without changing the
			// selection or highlights.
			combining = false;
			
			// This is the only recipe: item 4 was selected first, item 2 was tapped, and item 4 is
			// still in state 1. For example, itemstatus[0]=4 and itemstatus[4]=1 turn
			// itemstatus[4] into 3, which later selects itempic4_1 and keeps item 4 visible.
			if (itemstatus[0] == 4 && v.getId() == 2 && itemstatus[4] == 1) {
				itemstatus[4] = 3;
				int pic = R.drawable.itempic4_1;
				itemdesc.setText("把奇怪的藥摻進了餅乾裡面了…");
				itempic[4].setImageResource(pic);
				Drawable mydraw = this.getResources().getDrawable(pic);
				Matrix matrix = new Matrix();
				matrix.postScale(3f, 3f);
				itemimg.setBackgroundDrawable(mydraw);
				mydraw.mutate().setAlpha(255);
				itemimg.setImageMatrix(matrix);
				// Combined!!!
			}
			
			return;
		}
		
		// Combine mode is off or no item is selected yet
		combining = false;
		
		// All items are reset to full opacity so that only the tapped item ends up dimmed, at
		// alpha 80, as the selection mark.
		for(int i=1;i<=itemNum;i++) {
			itempic[i].setAlpha(255);
		}
		// Fetch picture ID
		
		Drawable mydraw;
		// This stays the picture if the view id matches none of the branches below.
		int pic = R.drawable.itempic1;
		
		if (v.getId() == 1) {
			pic = R.drawable.itempic1;
			itemdesc.setText("這是我的眼鏡，雖然近視不是很深，不過不戴眼鏡還是不行呀~");
		} else if (v.getId() == 2) {
			pic = R.drawable.itempic2;
			itemdesc.setText("這是一罐奇怪的藥，最好不要亂吃，搞不好有毒呢！");
		} else if (v.getId() == 3) {
			if (itemstatus[3] == 4) {
				pic = R.drawable.itempic3_1;
				itemdesc.setText("這是一包著火的面紙，好燙的呀...");
			} else {
				pic = R.drawable.itempic3;
				itemdesc.setText("這是一包面紙，每個人座位旁邊必備的！");
			}
		} else if (v.getId() == 4) {
			if (itemstatus[4] == 3)
				pic = R.drawable.itempic4_1;
			else
				pic = R.drawable.itempic4;
			itemdesc.setText("這是一包餅乾，我的抽屜裡面最多了！");
		} else if (v.getId() == 5) {
			pic = R.drawable.itempic5;
			itemdesc.setText("這是一把黃色的鑰匙");
		} else if (v.getId() == 6) {
			pic = R.drawable.itempic6;
			itemdesc.setText("這是一把藍色的鑰匙");
		} else if (v.getId() == 7) {
			pic = R.drawable.itempic7;
			itemdesc.setText("這是一把紅色的鑰匙");
		} else if (v.getId() == 8) {
			pic = R.drawable.itempic8;
			itemdesc.setText("這本是Android程式設計的範例大全，有挺多不錯的例子在裡面…");
		}
		
		mydraw = this.getResources().getDrawable(pic);
		
		((ImageView)v).setAlpha(80);
		
		
		Matrix matrix = new Matrix();
		matrix.postScale(3f, 3f);
	
		itemimg.setBackgroundDrawable(mydraw);
		// mutate() keeps this alpha change from reaching other drawables that share the same
		// resource state.
		mydraw.mutate().setAlpha(255);
		itemimg.setImageMatrix(matrix);
		
		// This is remembered so that a later combine tap knows the first ingredient; it also goes
		// back to the caller.
		itemstatus[0] = v.getId();

	}

	@Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
        menu.add(Menu.NONE, MENU_MAIN, Menu.NONE, "主畫面");
        menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, "結束");
        return super.onCreateOptionsMenu(menu);  
    }
	
	@Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        switch(item.getItemId()) {
    	// Main returns the updated array with result code 0, while Quit finishes without setting a
    	// result intent.
    	case MENU_MAIN:
    		// Pass itemstatus back
    		Intent intent = new Intent();
    		intent.putExtra("itemstatus", itemstatus);
    		intent.setClass(ItemBox.this, Rayroom.class);
			setResult(0,intent);
    		this.finish();
    		break;

        case MENU_QUIT: 
        	this.finish();
        	break;
        
        	    	
        }  
        return super.onOptionsItemSelected(item);  
    }  
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, returns the array the way Main does;
		// held repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
    		intent.putExtra("itemstatus", itemstatus);
			intent.setClass(ItemBox.this, Rayroom.class);
			setResult(0,intent);
			this.finish();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
