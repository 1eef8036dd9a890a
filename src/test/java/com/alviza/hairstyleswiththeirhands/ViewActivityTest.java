/*
 * Drives ViewActivity under Robolectric with a style name in the categoryName extra, and checks
 * the step pages, the title indicator, the favorite star and its row in favorite.db, the menu and
 * its two entries, the photo dialog, and that both databases close on destroy. Each test opens its
 * own activity through open. The helpers find a step page by its tag and read back which drawable
 * resource a view was given.
 */
package com.alviza.hairstyleswiththeirhands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

		/**
		 * setup() takes the activity through create, start and resume, so views can be queried at
		 * once; the controller is returned so a test can destroy it.
		 */
		private ActivityController<ViewActivity> open(String categoryName) {
			return Robolectric.buildActivity(ViewActivity.class, new Intent().putExtra("categoryName", categoryName)).setup();
		}

		private String stepText(ViewPager pager, String title) {
			return ((TextView) pager.findViewWithTag(title).findViewById(R.id.textViewInstruction)).getText().toString();
		}

		private int shownResource(View view) {
			// An ImageView carries its resource as its drawable, other views as their background;
			// the shadow records the resource id the drawable was made from.
			return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
		}

		@Test
		public void showsStepsInNppOrderAndIndicatorFollowsPager() {
			Activity activity = open("Classic braid").get();
			assertEquals("Classic braid", ((TextView) activity.findViewById(R.id.textViewHeaderName)).getText().toString());
			ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			TextView titles = (TextView) activity.findViewById(R.id.titles);
			assertEquals(3, pager.getAdapter().getCount());
			String[] texts = { "Comb", "Divide", "Cross" };
			int[] photos = { R.drawable.braid_classic_1, R.drawable.braid_classic_2, R.drawable.braid_classic_3 };
			for (int i = 0; i < 3; i++) {
				// For i = 0 the pager is already on page 0 and fires no selection, so the title
				// checked is the one setViewPager set first; for 1 and 2 it comes from
				// onPageSelected.
				pager.setCurrentItem(i);
				assertEquals("Step " + (i + 1), titles.getText().toString());
				assertTrue(stepText(pager, "Step " + (i + 1)).startsWith(texts[i]));
				assertEquals(photos[i], shownResource(pager.findViewWithTag("Step " + (i + 1)).findViewById(R.id.ImageExample)));
			}
		}

		@Test
		public void russianLanguageReadsUnsuffixedColumns() {
			// commit stores the value synchronously, so it is in place before the activity is
			// built.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lang", "ru").commit();
			// With lang set to ru, the style is looked up by its Russian name, and its first step
			// is expected in Russian.
			ViewPager pager = (ViewPager) open("Балетный пучок").get().findViewById(R.id.pager);
			assertTrue(stepText(pager, "Step 1").startsWith("Соберите"));
		}

		@Test
		public void favoriteTogglesRowAndStarAndLastsToNextOpening() {
			ActivityController<ViewActivity> controller = open("Ballerina bun");
			View star = controller.get().findViewById(R.id.buttonFavorite);
			// Inactive at first, because the fresh favorite.db holds no row for this style.
			assertEquals(R.drawable.ic_menu_star_inactive, shownResource(star));
			star.performClick();
			assertEquals(R.drawable.ic_menu_star_active, shownResource(star));
			controller.destroy();
			// No CloseGuard errors shows that destroying the screen closed what it had opened.
			assertEquals(Collections.emptyList(), ShadowCloseGuard.getErrors());

			// A new instance shows the star active, so its state comes from favorite.db and not
			// from the first screen.
			star = open("Ballerina bun").get().findViewById(R.id.buttonFavorite);
			assertEquals(R.drawable.ic_menu_star_active, shownResource(star));
			SQLiteDatabase favorites = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
			// Exactly one row for style id 2 shows that one click adds one row.
			assertEquals(1, favorites.rawQuery("SELECT _id FROM favorite WHERE hairstyles_id = ?", new String[] { "2" }).getCount());
			star.performClick();
			assertEquals(R.drawable.ic_menu_star_inactive, shownResource(star));
			// A second click deletes the row and leaves the table empty.
			assertEquals(0, favorites.rawQuery("SELECT _id FROM favorite", null).getCount());
		}

		@Test
		public void menuButtonShowsAndHidesMenu() {
			Activity activity = open("Classic braid").get();
			View menu = activity.findViewById(R.id.LinearLayoutMenu);
			activity.findViewById(R.id.buttonMenu).performClick();
			assertEquals(View.VISIBLE, menu.getVisibility());
			// Each click flips the menu between VISIBLE and GONE, so two clicks hide it again.
			activity.findViewById(R.id.buttonMenu).performClick();
			assertEquals(View.GONE, menu.getVisibility());
		}

		@Test
		public void informationItemOpensInformationScreen() {
			Activity activity = open("Classic braid").get();
			activity.findViewById(R.id.LinearLayoutInformation).performClick();
			// Robolectric records the started intent without launching it, so the test builds
			// InformationActivity from that intent itself.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(InformationActivity.class.getName(), started.getComponent().getClassName());
			Activity information = Robolectric.buildActivity(InformationActivity.class, started).setup().get();
			ViewGroup content = (ViewGroup) information.findViewById(android.R.id.content);
			// The inflated layout's root is the first child of android.R.id.content and is
			// expected to be the TextView showing information_text.
			assertEquals(information.getText(R.string.information_text), ((TextView) content.getChildAt(0)).getText());
		}

		@Test
		public void rateItemOpensStorePage() {
			Activity activity = open("Classic braid").get();
			activity.findViewById(R.id.LinearLayoutOcenit).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			// A market URI naming the app's own package.
			assertEquals(Uri.parse("market://details?id=com.alviza.hairstyleswiththeirhands"), started.getData());
		}

		@Test
		public void photoClickShowsSamePhotoInDialog() {
			ViewPager pager = (ViewPager) open("Classic braid").get().findViewById(R.id.pager);
			ImageView photo = (ImageView) pager.findViewWithTag("Step 1").findViewById(R.id.ImageExample);
			photo.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// assertSame shows the dialog shows the very same Drawable instance as the step photo.
			assertSame(photo.getDrawable(), ((ImageView) dialog.findViewById(R.id.imageReceptBig)).getDrawable());
		}

		@Test
		public void closingScreenClosesBothDatabases() throws Exception {
			ActivityController<ViewActivity> controller = open("Classic braid");
			controller.destroy();
			for (String name : new String[] { "dbData", "dbFavorite" }) {
				// The handles are read by reflection after destroy, to check that each one reports
				// closed.
				Field field = ViewActivity.class.getDeclaredField(name);
				field.setAccessible(true);
				assertFalse(((SQLiteDatabase) field.get(controller.get())).isOpen());
			}
		}

		@Test
		public void styleWithNoStepsOpensWithNoPages() {
			// Building the helper copies the asset first if needed, so this insert reaches the
			// file the activity opens.
			SQLiteDatabase data = new CopyOfExternalDbOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
			ContentValues style = new ContentValues();
			style.put("name_hairstyles_default", "Loose hair");
			data.insert("list_hairstyles", null, style);
			data.close();
			Activity activity = open("Loose hair").get();
			assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
			// With zero pages, setViewPager's count check skips setting a title, so the indicator
			// keeps empty text.
			assertEquals("", ((TextView) activity.findViewById(R.id.titles)).getText().toString());
		}
}
