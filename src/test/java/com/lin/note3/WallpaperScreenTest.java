/*
 * Checks ActivityImageView, the wallpaper screen, under Robolectric: the gallery choice, the
 * option boxes, the interstitial shown on back, and getting a custom picture from the camera or
 * the picker. wallpaperScreen opens it from the intent that MainActivity starts on "mylock", so
 * the extras match the app's own path. Effects are read back through the raw preference keys,
 * through LockTest.lockBackground, or by opening a new settings screen or LockService.
 * MediaStoreHost answers the media-store calls; its static fields carry paths between the test and
 * the provider.
 */
package com.lin.note3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Gallery;

import com.lin.activity.ActivityImageView;
import com.lin.activity.StoragePaths;
import com.lin.note3.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The wallpaper screen: wallpapers, options, a custom picture, ads and leaving the screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {
	private SettingsManager settings;

	@Before
	public void clearSettings() {
		settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
		settings.prefs.edit().clear().commit();
	}

	/** Opens the wallpaper screen through "mylock" on the settings screen. */
	private static ActivityImageView wallpaperScreen() {
		MainActivity main = SettingsScreenTest.settingsScreen();
		main.findViewById(R.id.mylock).performClick();
		// The intent that the click started is taken from the queue and used to build the
		// wallpaper screen.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ActivityImageView.class, intent).setup().get();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	@Test
	public void galleryPickBecomesTheLockScreenBackground() {
		// backcustom is set beforehand, so the test proves that a gallery pick clears it.
		settings.setBackCustom(true);
		ActivityImageView activity = wallpaperScreen();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery1);
		assertEquals(9, gallery.getAdapter().getCount());
		// Clicks position 3 with id 3; no child view is passed.
		gallery.performItemClick(null, 3, 3);
		assertEquals(3, settings.prefs.getInt("backIndex", 0));
		// The default of true makes this pass only when false was really stored.
		assertFalse(settings.prefs.getBoolean("backcustom", true));
		assertEquals(R.drawable.wallpaper_3, LockTest.lockBackground());
	}

	@Test
	public void optionBoxesShowAndSaveTheSettings() {
		// The settings are stored before the screen opens, so the boxes must show the saved
		// values, not the layout's defaults.
		settings.setSoundEnabled(false);
		settings.setFullscreen(true);
		ActivityImageView activity = wallpaperScreen();
		assertFalse(checked(activity, R.id.settingSound));
		assertTrue(checked(activity, R.id.settingEnable));
		assertTrue(checked(activity, R.id.settingFull));
		assertTrue(checked(activity, R.id.settingShow));

		activity.findViewById(R.id.settingSound).performClick();
		assertTrue(settings.isSoundEnabled());
		activity.findViewById(R.id.settingEnable).performClick();
		activity.findViewById(R.id.settingShow).performClick();
		// The service is created after the clicks, so its screen-off handling sees the lock turned
		// off and stops itself.
		ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		MainActivity main = SettingsScreenTest.settingsScreen();
		// Unchecking settingShow hides the tip on the next settings screen.
		assertEquals(View.GONE, main.findViewById(R.id.tip).getVisibility());
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		activity.findViewById(R.id.settingFull).performClick();
		main = SettingsScreenTest.settingsScreen();
		// Unchecking the full-screen box takes the flag off the next settings screen.
		assertFalse((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void backShowsTheInterstitialOnceLoaded() {
		// create alone, with no looper idle, never runs the interstitial's load callback, so back
		// finishes with no ad shown.
		ActivityImageView activity = Robolectric.buildActivity(ActivityImageView.class).create().get();
		activity.findViewById(R.id.backBtn).performClick();
		assertTrue(activity.isFinishing());
		assertNull(ShadowToast.getLatestToast());

		activity = wallpaperScreen();
		// Idling runs the posted load callback, so the interstitial counts as loaded and back
		// shows its toast before finishing.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.backBtn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());

		// Toasts are cleared so that the key-based back below must show the ad on its own.
		ShadowToast.reset();
		activity = wallpaperScreen();
		shadowOf(Looper.getMainLooper()).idle();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/**
	 * The device's media store: for an app that targets SDK 19 the platform has it scan a file://
	 * capture output and sends the camera the content Uri that it answers; each of its rows holds
	 * the picture file's path.
	 */
	public static final class MediaStoreHost extends ContentProvider {
		static String scanned;
		static String picture;
		public boolean onCreate() { return true; }
		/**
		 * Records the path passed in, which the capture setup sets as scanned, and returns a fixed
		 * content Uri in EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			scanned = path;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor rejects a row whose length differs from the column count, so this
			// single-value row fits only a one-column projection, such as the file path.
			MatrixCursor row = new MatrixCursor(projection);
			// picture is null until a test sets it, and the row then holds null.
			row.addRow(new Object[] { picture });
			return row;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static void writePicture(String path) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		// A 48 by 80 blank bitmap gives a small JPEG that decodes under either graphics mode.
		Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	@Test
	public void cameraPictureIsCroppedSavedAndShownOnTheLockScreen() throws Exception {
		// The provider is registered before the screen opens, so the capture setup's media-store
		// call reaches it.
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		ActivityImageView activity = wallpaperScreen();
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.selectNativeBtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1, camera.requestCode);
		// The capture file is rebuilt as a file Uri from the scanned path, which is the Uri the
		// crop step must write back to.
		Uri tempUri = Uri.fromFile(new File(MediaStoreHost.scanned));

		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "crop";
		crop.activityInfo.name = "Crop";
		// A crop activity is registered so the activity can resolve one; with none, the picked
		// picture is scaled instead.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		// The camera returns no data, since it writes to the EXTRA_OUTPUT it was given.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult cropping = shadow.getNextStartedActivityForResult();
		assertEquals(4, cropping.requestCode);
		assertEquals(tempUri, cropping.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The aspect ratio equals the output size, so the crop keeps those proportions.
		assertEquals(cropping.intent.getIntExtra("outputX", 0), cropping.intent.getIntExtra("aspectX", 0));
		assertEquals(cropping.intent.getIntExtra("outputY", 0), cropping.intent.getIntExtra("aspectY", 0));

		// Plays the crop activity's part by writing a real JPEG where it was told to write.
		writePicture(tempUri.getPath());
		shadow.receiveResult(cropping.intent, Activity.RESULT_OK, new Intent());
		// "custome_path" is the key as it is stored.
		String path = settings.prefs.getString("custome_path", "");
		// The cropped picture is saved again under imagesDir, and that copy becomes the custom
		// background.
		assertTrue(path.startsWith(StoragePaths.imagesDir) && new File(path).exists());
		assertTrue(settings.prefs.getBoolean("backcustom", false));
		assertEquals(path, LockTest.lockBackground());
	}

	/** Native graphics, where a file that is no picture decodes to null. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedPictureIsScaledWhenNoCropUnlessCancelledOrMissing() throws Exception {
		ActivityImageView activity = wallpaperScreen();
		activity.findViewById(R.id.selectNativeBtn).performClick();
		// Item 1 opens the media-store picker under request code 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(2, pick.requestCode);

		writePicture(StoragePaths.getImageDir(activity) + "temp.jpg");
		// A cancelled crop result for request 4 changes no setting.
		shadowOf(activity).callOnActivityResult(4, Activity.RESULT_CANCELED, new Intent());
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		// With no media-store provider registered yet, the picked Uri is not turned into a file,
		// and nothing is saved.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		assertEquals("", settings.prefs.getString("custome_path", ""));
		assertFalse(settings.prefs.getBoolean("backcustom", false));

		// A text file gives the query a path that, under native graphics, decodes to null, so
		// nothing is saved.
		MediaStoreHost.picture = StoragePaths.getImageDir(activity) + "note.txt";
		FileOutputStream note = new FileOutputStream(MediaStoreHost.picture);
		note.write("not a picture".getBytes());
		note.close();
		// Registering now makes the media-store query answer with MediaStoreHost.picture.
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		assertEquals("", settings.prefs.getString("custome_path", ""));

		MediaStoreHost.picture = StoragePaths.getImageDir(activity) + "temp.jpg";
		// With a real JPEG and no crop activity registered in this test, the picture is scaled and
		// saved, and backcustom turns on.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		assertTrue(new File(settings.prefs.getString("custome_path", "")).exists());
		assertTrue(settings.prefs.getBoolean("backcustom", false));
	}
}
