/*
 * Drives the game activity and its item box through Robolectric by replaying taps, swipes, tilts,
 * menu picks and back presses, then checks the background picture, the item in the hand and the
 * message line. Each test starts from a freshly launched game built in start(). The touch helper
 * idles the main looper before and after every gesture. Activity results are not delivered on
 * their own: openItemBox keeps the intent it sent, and returnFrom feeds the box's result back to
 * the game, with both directions passed through a parcel copy.
 */
package android.rayroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the game in Robolectric. Taps land on the hot spots' places in the 480x320 art, which an
 * 854x480 screen shows 67 px from its left edge; swipes and empty taps use the free right side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class RayroomTest {
	/**
	 * Built from the launcher intent in start(). The pausing test drives it further.
	 */
	private ActivityController<? extends Activity> controller;
	private Rayroom game;
	private SensorManager sensors;
	private Sensor orientation;
	/**
	 * The intent that last opened the item box. returnFrom answers it, so openItemBox must run
	 * before returnFrom.
	 */
	private Intent sent;

	@Before
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolving the launch entry instead of naming the class checks that the package launches
		// the game; the cast to Rayroom below fails if it does not.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		// The orientation sensor is phone hardware: it is added before the screen resumes.
		sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		// Kept in a field so tilt can aim events at it and one test can remove it again.
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		game = (Rayroom) controller.setup().get();
	}

	private void touch(float x, float y, float dx, float dy) {
		// Idling first runs work queued since the last gesture; idling afterwards lets whatever
		// the touch posted run before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (dx != 0 || dy != 0)
			game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at a place in the art. */
	private void tap(int x, int y) {
		// Adds the 67 px left margin of the art; for example, tap(125, 240) touches screen x 192.
		touch(67 + x, y, 0, 0);
	}

	/** A tap where nothing is. */
	private void tap() {
		// Screen x 700 lies right of the art, which ends at 67 + 480 = 547.
		touch(700, 420, 0, 0);
	}

	private void fling(float dx, float dy) {
		// Centres each swipe on (650, 240): fling(300, 0) runs from x 500 to 800, and fling(0,
		// -300) runs from y 390 up to 90.
		touch(650 - dx / 2, 240 - dy / 2, dx, dy);
	}

	private void tilt(float pitch) {
		// Only the second value is set. As the tests show, -150 brings up the turned-over view and
		// 0 brings back the wall.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(orientation).setValues(new float[] {0, pitch, 0}).build());
	}

	private static int picture(Activity a, int id) {
		// Returns the resource id the ImageView's drawable was created from, so pictures compare
		// directly with R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int scene() {
		return picture(game, R.id.background);
	}

	private int hand() {
		return picture(game, R.id.handitem);
	}

	private String msg() {
		return ((TextView) game.findViewById(R.id.msg)).getText().toString();
	}

	/** Picks the menu item with this title, as the options menu does. */
	private static void menu(Activity a, String title) {
		// The activity fills a fresh RoboMenu through its own onCreateOptionsMenu. If no title
		// matches, nothing is selected; if titles repeat, each match is selected.
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle()))
				a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
	}

	/** A phone copies an intent's extras from one activity to the other; Robolectric shares them. */
	private static Intent copy(Intent intent) {
		if (intent == null)
			return null;
		// Writing the intent out and reading it back through a Parcel yields a new Intent whose
		// extras are separate objects, so an edit in one activity does not show in the other.
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		// Reading must start at the beginning of what was written.
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	private ItemBox openItemBox() {
		menu(game, "物品箱");
		// The shadow hands out each started intent once, so it is kept in sent for returnFrom.
		sent = shadowOf(game).getNextStartedActivity();
		assertEquals(ItemBox.class.getName(), sent.getComponent().getClassName());
		// The box gets a copy, so its changes to the item status reach the game only through the
		// result.
		return Robolectric.buildActivity(ItemBox.class, copy(sent)).setup().get();
	}

	private void returnFrom(ItemBox box) {
		// The box must already be finishing, by a back press or a menu pick, before its result is
		// delivered.
		assertTrue(box.isFinishing());
		// Answers the game's request made with sent, passing a copied result intent as a phone
		// would.
		shadowOf(game).receiveResult(sent, shadowOf(box).getResultCode(), copy(shadowOf(box).getResultIntent()));
	}

	private static void back(Activity a) {
		// A key-down alone finishes the item box, as returnFrom checks.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static ItemBox itemBox(int... status) {
		// The varargs array goes into the extra uncopied, so under Robolectric the box works on
		// this very array.
		return Robolectric.buildActivity(ItemBox.class, new Intent().putExtra("itemstatus", status)).setup().get();
	}

	/** Walls 2 and 3: the blue key, then the cookie from the bottom drawer; ends on wall 2. */
	private void blueKeyAndCookie() {
		// Two right swipes reach wall 3, where the blue key lies; one left swipe then returns to
		// wall 2, whose bottom drawer that key opens.
		fling(300, 0);
		fling(300, 0);
		tap(125, 240);
		fling(-300, 0);
		tap(170, 288);
		tap(160, 290);
		tap();
	}

	/** The yellow key from the turned-over view, then the medicine from the middle drawer. */
	private void yellowKeyAndMedicine() {
		// At -150 the turned-over view shows the yellow key; turning back to 0 comes before the
		// middle drawer is opened with it.
		tilt(-150);
		tap(270, 200);
		tilt(0);
		tap(165, 264);
		tap(150, 265);
		tap();
	}

	@Test
	public void launcherStartsOnWallOne() {
		assertEquals(R.drawable.bg1, scene());
		tap(310, 170);
		assertEquals("電腦正連到我的Blog: http://blog.example", msg());
		tap(225, 160);
		assertEquals("這是我的檯燈", msg());
		// A second game is built after the sensor is removed, to check it still starts on wall 1
		// without one.
		shadowOf(sensors).removeSensor(orientation);  // a phone without the sensor
		Activity bare = Robolectric.buildActivity(Rayroom.class).setup().get();
		assertEquals(R.drawable.bg1, picture(bare, R.id.background));
	}

	@Test
	public void swipesTurnAmongWallsAndLookUpAndDown() {
		// Starting from wall 1, four right swipes visit walls 2, 3 and 4 and then come back to 1.
		int[] walls = {R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg1};
		for (int wall : walls) {
			fling(300, 0);
			assertEquals(wall, scene());
		}
		fling(-300, 0);
		assertEquals(R.drawable.bg4, scene());
		fling(100, 0);  // too short to count
		assertEquals(R.drawable.bg4, scene());
		// An upward swipe on a wall shows the ceiling (bg5); a downward swipe on a wall shows the
		// floor (bg6). The opposite swipe returns to wall 4.
		fling(0, -300);
		assertEquals(R.drawable.bg5, scene());
		fling(300, 0);  // no turning on the ceiling
		assertEquals(R.drawable.bg5, scene());
		fling(0, 300);
		assertEquals(R.drawable.bg4, scene());
		fling(0, 300);
		assertEquals(R.drawable.bg6, scene());
		fling(0, -300);
		assertEquals(R.drawable.bg4, scene());
	}

	@Test
	public void hotSpotsAnswer() {
		tap();
		assertEquals("這裡沒什麼有用的東西.", msg());
		fling(300, 0);
		tap(160, 240);
		assertEquals("呃...鎖住了", msg());
		tap(270, 195);
		assertEquals(R.drawable.bg2_4, scene());
		assertEquals("電話中傳來：天花板有東西…", msg());
		tap();
		assertEquals(R.drawable.bg2, scene());
		fling(300, 0);
		tap(190, 270);
		assertEquals("這是我的垃圾筒", msg());
		fling(300, 0);
		tap(300, 60);
		assertEquals("想回家可是大家都還沒走...", msg());
		tap(170, 240);
		// This spot clears the message and leaves the scene unchanged.
		assertEquals("", msg());
		assertEquals(R.drawable.bg4, scene());
		tap(130, 210);
		assertEquals("這是一本Android程式設計的範例大全", msg());
		assertEquals(R.drawable.bg4_1, scene());
		fling(0, 300);
		tap(260, 120);
		assertEquals("這是一盒面紙", msg());
		assertEquals(R.drawable.bg6_1, scene());
		assertEquals(R.drawable.itempic3, hand());
	}

	@Test
	public void takenItemGoesIntoTheHand() {
		fling(-300, 0);
		fling(-300, 0);
		tap(125, 240);
		assertEquals("取得物品！", msg());
		assertEquals(R.drawable.itempic6, hand());
		tap(125, 240);
		assertEquals("這裡沒什麼有用的東西.", msg());
	}

	@Test
	public void drawerOpensOnlyWithItsKey() {
		fling(-300, 0);
		fling(-300, 0);
		tap(125, 240);
		fling(-300, 0);
		tap(160, 240);
		assertEquals("呃...鎖住了", msg());
		tap(165, 264);
		assertEquals("呃...鎖住了", msg());
		tap(170, 288);
		assertEquals(R.drawable.bg2_3, scene());
		assertEquals("用鑰匙打開了抽屜", msg());
		tap(160, 290);
		assertEquals(R.drawable.itempic4, hand());
	}

	private ItemBox chooseInItemBox(int item) {
		ItemBox box = openItemBox();
		box.findViewById(item).performClick();
		back(box);
		return box;
	}

	@Test
	public void cookieAtTheCeilingIsEaten() {
		blueKeyAndCookie();
		fling(0, -300);
		// Placing the cookie at the ceiling spot empties the hand; looking away and back then
		// shows it eaten.
		tap(220, 255);
		assertEquals(R.drawable.transbtn, hand());
		fling(0, 300);
		fling(0, -300);
		assertEquals("啊，我放的餅乾被老鼠吃掉了", msg());
	}

	@Test
	public void bookInTheTrashShowsWords() {
		fling(-300, 0);
		tap(130, 210);
		assertEquals(R.drawable.itempic8, hand());
		fling(-300, 0);
		tap(190, 270);
		assertEquals("這本書太難了不想看了...", msg());
		assertEquals(R.drawable.bg3_1, scene());
		assertEquals(R.drawable.transbtn, hand());
	}

	@Test
	public void turningThePhoneOverShowsTheYellowKey() {
		fling(300, 0);
		tilt(-150);
		assertEquals(R.drawable.bg7, scene());
		tap(270, 200);
		assertEquals(R.drawable.itempic5, hand());
		tilt(0);
		assertEquals(R.drawable.bg2, scene());
		tap(270, 195);
		assertEquals("電話中傳來：小心公司裡老鼠很多…", msg());
	}

	@Test
	public void playsToTheEnd() {
		blueKeyAndCookie();
		yellowKeyAndMedicine();
		ItemBox box = openItemBox();
		// Views in the box use item numbers as ids. Item 4 is selected, combine is pressed and
		// item 2 is chosen, which leaves itempic4_1 in the hand.
		box.findViewById(4).performClick();
		box.findViewById(R.id.btncombine).performClick();
		box.findViewById(2).performClick();
		back(box);
		returnFrom(box);
		assertEquals(R.drawable.itempic4_1, hand());
		fling(0, -300);
		tap(220, 255);
		fling(0, 300);
		fling(0, -300);
		assertEquals("有一隻被毒死的老鼠抱著一把鑰匙…", msg());
		tap(270, 200);
		fling(0, 300);
		tap(270, 195);
		assertEquals("電話中傳來：嘟.........", msg());
		tap();
		tap(160, 240);
		assertEquals(R.drawable.bg2_1, scene());
		tap(150, 250);
		tap();
		fling(-300, 0);
		tap(225, 160);  // the glasses on the lamp
		fling(-300, 0);
		tap(130, 210);
		fling(-300, 0);
		tap(190, 270);  // the book in the trash
		fling(0, 300);
		tap(260, 120);
		fling(0, -300);
		fling(300, 0);
		fling(300, 0);
		tap(225, 160);  // the tissues on the lamp catch fire
		tap(225, 160);
		assertEquals(R.drawable.itempic3_1, hand());
		fling(-300, 0);
		fling(-300, 0);
		tap(190, 270);
		assertEquals(R.drawable.bg7_1, scene());
		assertEquals("垃圾筒裡冒出了很多濃煙！", msg());
		// Once the smoke appears, tilting no longer changes the scene.
		tilt(0);
		assertEquals(R.drawable.bg7_1, scene());
		tap();
		assertEquals(R.drawable.bg7_2, scene());
		assertEquals("哇~ 煙霧警報器開始灑水了，那就表示…", msg());
		tap();
		assertEquals(R.drawable.bg7_3, scene());
		assertEquals("按螢幕任意處離開遊戲…", msg());
		assertFalse(game.isFinishing());
		tap();
		assertTrue(game.isFinishing());
	}

	@Test
	public void itemBoxResultReplacesTheProgress() {
		blueKeyAndCookie();
		// Picking item 6 and going back puts it in the hand. The returned status then governs the
		// drawers too, so the cookie is gone.
		returnFrom(chooseInItemBox(6));
		assertEquals(R.drawable.itempic6, hand());
		tap(170, 288);
		assertEquals(R.drawable.bg2_3, scene());
		tap(160, 290);  // the cookie was taken: the drawer is empty
		assertEquals(R.drawable.bg2, scene());
		menu(game, "結束");
		assertTrue(game.isFinishing());
	}

	@Test
	public void quittingTheItemBoxKeepsTheGameAsItWas() {
		blueKeyAndCookie();
		ItemBox box = openItemBox();
		box.findViewById(6).performClick();
		// Leaving by the menu keeps the game's own status: item 4 stays in the hand and the drawer
		// stays locked.
		menu(box, "結束");
		returnFrom(box);
		assertFalse(game.isFinishing());
		assertEquals(R.drawable.itempic4, hand());
		tap(170, 288);
		assertEquals("呃...鎖住了", msg());
	}

	@Test
	public void pausingSavesTheView() {
		fling(300, 0);
		controller.pause();
		// One right swipe shows wall 2, which the pause stores as aspect 2; the 0 is only the
		// default for a missing key.
		assertEquals(2, game.getSharedPreferences("RayroomPref", Context.MODE_PRIVATE).getInt("aspect", 0));
	}

	private static boolean shown(Activity a, int item) {
		View v = a.findViewById(item);
		// An id with no view counts as not shown.
		return v != null && v.isShown();
	}

	@Test
	public void itemBoxShowsOwnedItemsAndDescribesTheTapped() {
		ItemBox box = itemBox(0, 1, 0, 2, 3, 0, 0, 1, 0);
		boolean[] owned = {false, true, false, false, true, false, false, true, false};
		// Only ids 1 to 8 are checked here; entry 0 of the status is checked from the result
		// below.
		for (int i = 1; i <= 8; i++)
			assertEquals("item " + i, owned[i], shown(box, i));
		assertEquals(R.drawable.itempic4_1, picture(box, 4));
		box.findViewById(7).performClick();
		assertEquals("這是一把紅色的鑰匙", ((TextView) box.findViewById(R.id.itemdesc)).getText().toString());
		assertEquals(R.drawable.itempic7,
				shadowOf(box.findViewById(R.id.itemimg).getBackground()).getCreatedFromResId());
		// The tapped item is dimmed to alpha 80, and it returns to 255 when another item is
		// tapped.
		assertEquals(80, ((ImageView) box.findViewById(7)).getImageAlpha());
		box.findViewById(1).performClick();
		assertEquals(255, ((ImageView) box.findViewById(7)).getImageAlpha());
		back(box);
		// Item 1 was tapped last, and entry 0 of the returned status is then 1.
		assertEquals(1, shadowOf(box).getResultIntent().getIntArrayExtra("itemstatus")[0]);
		assertTrue(shown(itemBox(0, 0, 0, 4, 5, 0, 0, 0, 0), 3));
	}

	@Test
	public void onlyMedicineOnTheSelectedCookieCombines() {
		ItemBox box = itemBox(0, 1, 1, 0, 1, 0, 0, 0, 0);
		// The box edits this same array, so the checks below see combine results without any
		// returned intent.
		int[] status = box.getIntent().getIntArrayExtra("itemstatus");
		box.findViewById(1).performClick();
		box.findViewById(R.id.btncombine).performClick();
		box.findViewById(2).performClick();
		// With item 1 selected, combining leaves entry 4 at 1; with item 4 selected it becomes 3.
		assertEquals(1, status[4]);
		box.findViewById(4).performClick();
		box.findViewById(R.id.btncombine).performClick();
		box.findViewById(2).performClick();
		assertEquals(3, status[4]);
		assertEquals("把奇怪的藥摻進了餅乾裡面了…", ((TextView) box.findViewById(R.id.itemdesc)).getText().toString());
		assertEquals(R.drawable.itempic4_1, picture(box, 4));
	}

	@Test
	public void leavingTheItemBoxHandsTheProgressBack() {
		int[] status = {0, 1, 0, 0, 0, 0, 0, 0, 0};
		// Clones keep the expected array apart from the one the box may edit.
		ItemBox box = itemBox(status.clone());
		back(box);
		assertArrayEquals(status, shadowOf(box).getResultIntent().getIntArrayExtra("itemstatus"));
		box = itemBox(status.clone());
		menu(box, "主畫面");
		assertTrue(box.isFinishing());
		assertArrayEquals(status, shadowOf(box).getResultIntent().getIntArrayExtra("itemstatus"));
	}
}
