/*
 * Shows the step-by-step instructions for one hairstyle, found by the category name passed in the
 * launching intent, and lets the user mark it as a favorite. onCreate opens a read-only
 * instruction database and a writable favorites database, then adapts column names to the "lang"
 * preference and finds the hairstyle id by name. It sets the star from the favorite table, loads
 * the steps with setArrayInstruction and builds one ViewPager page per step in initUi.
 * setArrayInstruction must run before initUi, because initUi reads mInstruction.
 */
package com.alviza.hairstyleswiththeirhands;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewActivity extends Activity {
		private CopyOfExternalDbOpenHelper CopyOfdbOpenHelper;
		private SQLiteDatabase dbData;
		private DbHelper dbHelper;
		private SQLiteDatabase dbFavorite;
		/**
		 * One row per step in npp order: [0] is the npp step number, [1] is the localized
		 * instruction text, [2] is the drawable name of the step photo.
		 */
		private String[][] mInstruction;
		private String mList_icon;
		private List<View> mPages;
		private ViewPager mPager;
		private TitlePageIndicator mTitleIndicator;
		private int list_hairstyles_id;
		
		/**
		 * Base column names; onCreate appends "_" plus the language code before any query, so "en"
		 * gives "name_hairstyles_en" and the preference default gives "name_hairstyles_default".
		 */
		private String name_braid_colum = "name_hairstyles";
		private String description_colum = "text_instruction";

		
		/**
		 * The null checks cover an onCreate that stopped before both helpers were created.
		 */
		protected void onDestroy() {
		    super.onDestroy();
		    if (CopyOfdbOpenHelper != null)
		    	CopyOfdbOpenHelper.close();
		    if (dbHelper != null)
		    	dbHelper.close();
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_view);
			
			// The extras are dereferenced at the categoryName lookup without a check, so the
			// launching intent has to carry them.
			Bundle bundle = getIntent().getExtras();
	        
			CopyOfdbOpenHelper = new CopyOfExternalDbOpenHelper(this);
			dbData = CopyOfdbOpenHelper.getReadableDatabase();
			
			dbHelper = new DbHelper(this);
			dbFavorite = dbHelper.getWritableDatabase();
			
			Cursor ListCursor;
			
			SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
			String lang = sPref.getString("lang", "default");
			
			// Non-Russian languages use columns suffixed with the language code
			if (!lang.contentEquals("ru")){  
				name_braid_colum = name_braid_colum+"_"+lang;
				description_colum = description_colum+"_"+lang;
			}
			
		    String categoryName = bundle.getString("categoryName");
		    Typeface segoePrintFont = Typeface.createFromAsset(getAssets(),"SegoePrint.ttf");
		    
		    TextView titleName = (TextView)findViewById(R.id.textViewHeaderName);
		    titleName.setTypeface(segoePrintFont);
		    titleName.setText(categoryName);
		  
		    // The name is passed as a bound argument in the localized column. getInt(0) right
		    // after moveToFirst needs at least one match; with an empty cursor the read throws.
		    ListCursor = dbData.query("list_hairstyles", new String[] { "_id"}, name_braid_colum+" = ?", new String[] { categoryName }, null, null, null);
		    ListCursor.moveToFirst();
		    list_hairstyles_id = ListCursor.getInt(0);
		    ListCursor.close();
			
		    final Button btFavorite = (Button) findViewById(R.id.buttonFavorite);
		    
		    // The star starts active only when a favorite row with this hairstyle id already
		    // exists.
		    ListCursor = dbFavorite.query("favorite", new String[] { "_id"}, "hairstyles_id = "+list_hairstyles_id, null, null, null, null);
		     	if (ListCursor.getCount() == 0){
		     		btFavorite.setBackgroundResource(R.drawable.ic_menu_star_inactive);
		     	}else{
		     		btFavorite.setBackgroundResource(R.drawable.ic_menu_star_active);
		       	}
		     	
		     ListCursor.close();
		     
		     setArrayInstruction("instruction", list_hairstyles_id); 
		     initUi();
		      
		     btFavorite.setOnClickListener(new View.OnClickListener() {
	             	 @Override
	             	 public void onClick(View v) {
	                  // The table is queried again on every click rather than trusting the button
	                  // state, so the toggle always follows what is stored: no row inserts one, an
	                  // existing row deletes all rows with this id.
	                  Cursor isFavorite = dbFavorite.query("favorite", new String[] { "hairstyles_id"}, "hairstyles_id = "+list_hairstyles_id, null, null, null, null);
	                  
	                  if (isFavorite.getCount() == 0){
	             	   		btFavorite.setBackgroundResource(R.drawable.ic_menu_star_active);
	             	   		ContentValues newValue = new ContentValues();
	            	   		newValue.put("hairstyles_id", list_hairstyles_id);
	            	   		dbFavorite.insert("favorite", null, newValue);
	             	   }else{
	             		 	btFavorite.setBackgroundResource(R.drawable.ic_menu_star_inactive);
	             		 	dbFavorite.delete("favorite", "hairstyles_id = "+list_hairstyles_id, null);
	             	   	}
	                  isFavorite.close();
	                }
	            });
		     
		     final LinearLayout mMenu = (LinearLayout) findViewById(R.id.LinearLayoutMenu);
		     
		     final Button mButton = (Button) findViewById(R.id.buttonMenu);
		     // Shows or hides the menu panel on each press.
		     mButton.setOnClickListener(new Button.OnClickListener(){
					public void onClick(View v) {
						if (mMenu.getVisibility() == View.VISIBLE){
							mMenu.setVisibility(View.GONE);
						}else{
							mMenu.setVisibility(View.VISIBLE);
						}
				}
			});
		     
		     LinearLayout LinearLayoutInformation;
		     LinearLayout LinearLayoutOcenit;
			
		     LinearLayoutInformation = (LinearLayout)findViewById(R.id.LinearLayoutInformation);
		     LinearLayoutOcenit = (LinearLayout)findViewById(R.id.LinearLayoutOcenit);
		     
		     // One listener serves both menu items and branches on the clicked view id; each
		     // branch flips the menu visibility before starting its activity.
		     View.OnClickListener onClMenuItem = new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						switch(v.getId()){
							case R.id.LinearLayoutInformation:
								 Intent intent = new Intent();
								 intent.setClass(ViewActivity.this, InformationActivity.class);
								 if (mMenu.getVisibility() == View.VISIBLE){
									 mMenu.setVisibility(View.GONE);
								 }else{
									 mMenu.setVisibility(View.VISIBLE);
								 }
								 startActivity(intent);
								break;
							case R.id.LinearLayoutOcenit:
								// The R.string.MyAplication text is parsed as a URI and opened
								// with ACTION_VIEW, so its resource value must be a valid URI.
								Uri address = Uri.parse(getResources().getString(R.string.MyAplication));
						        Intent surf = new Intent(Intent.ACTION_VIEW, address);
						        if (mMenu.getVisibility() == View.VISIBLE){
									 mMenu.setVisibility(View.GONE);
								 }else{
									 mMenu.setVisibility(View.VISIBLE);
								 }
						        startActivity(surf);
								break;
						}
					}
		     		};
		     		
		     	LinearLayoutInformation.setOnClickListener(onClMenuItem);
		     	LinearLayoutOcenit.setOnClickListener(onClMenuItem);  
        }		

		 /**
		  * Builds one page per mInstruction row. A zero-length array gives an adapter with no
		  * pages.
		  */
		 private void initUi() {
		        LayoutInflater inflater = LayoutInflater.from(this);
		        
	            mPages = new ArrayList<View>();
	            
	            for (int i = 0; i < mInstruction.length; i++) {
	                View page = inflater.inflate(R.layout.content_pagination, null);
	                // The tag is the Step string, a space, then the npp value, for example Step 3
	                // when npp is 3.
	                page.setTag(getResources().getString(R.string.Step)+" "+(mInstruction[i][0]));
	                
	                final ImageView imageExample = (ImageView) page.findViewById(R.id.ImageExample);
	                // The photo is resolved by name at runtime through getIdentifier with type
	                // "jpg" and the package named by R.string.MyPackage, so the database foto
	                // value must match a packaged resource name.
	                imageExample.setImageDrawable(getApplicationContext().getResources().getDrawable(getResources().getIdentifier("drawable/"+mInstruction[i][2].toString(), "jpg", getResources().getString(R.string.MyPackage))));
	                
	                final TextView textInstruction = (TextView) page.findViewById(R.id.textViewInstruction);
	                textInstruction.setText(mInstruction[i][1].toString());
	                
	                // Tapping a step image opens a dialog that reuses the same drawable in the
	                // larger dialog ImageView.
	                imageExample.setOnClickListener(new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					AlertDialog.Builder Alert = new AlertDialog.Builder(ViewActivity.this);
	    					LinearLayout linearLayoutDialog = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog, null);
	    					ImageView imgReceptBig = (ImageView)linearLayoutDialog.findViewById(R.id.imageReceptBig);
	    					imgReceptBig.setImageDrawable(imageExample.getDrawable());		
	    					Alert.setView(linearLayoutDialog);
	    					Alert.show();

	    				}
	    			});
	                
	                
	                mPages.add(page);
	            }
		        MainPageAdapter adapter = new MainPageAdapter(mPages);

		        mPager = (ViewPager) findViewById(R.id.pager);
		        mPager.setAdapter(adapter);
		        // The adapter is set before the indicator is attached to the pager.
		        mPager.setCurrentItem(0);
		        mTitleIndicator = (TitlePageIndicator)findViewById(R.id.titles);

		        mTitleIndicator.setViewPager(mPager);
		 }
		 
		 /**
		  * Reads every row of tbl for id_braid, sorted by npp. Cursor indexes 2, 3 and 4 follow
		  * the projection order: npp, the localized description column, then foto. It then stores
		  * the hairstyle's own foto in mList_icon.
		  */
		 private void setArrayInstruction(String tbl,int id_braid){
			 	Cursor ListCursor = dbData.query(tbl, new String[] { "_id",
							"id_braid","npp",description_colum,"foto"
				},  "id_braid = "+(id_braid), null, null, null, "npp");
				      
				// The array is sized from getCount, so i can never run past its end. With no rows,
				// isAfterLast is true after moveToFirst and the loop is skipped, leaving a
				// zero-length array.
				mInstruction = new String[ListCursor.getCount()][3];
				int i = 0;
				ListCursor.moveToFirst();
				 if (!(ListCursor.isAfterLast())) {
		    		do {
		    			mInstruction[i][0] = ListCursor.getString(2);
		    			mInstruction[i][1] = ListCursor.getString(3);
		    			mInstruction[i][2] = ListCursor.getString(4);
		    			i=i+1;
		    		}while (ListCursor.moveToNext());
		    	}
				 ListCursor.close();
				 // moveToFirst followed by getString needs a list_hairstyles row with this _id;
				 // without one the read throws.
				 ListCursor = dbData.query("list_hairstyles", new String[] { "foto"},  "_id = "+(id_braid), null, null, null, null);
				 ListCursor.moveToFirst();
				 mList_icon= ListCursor.getString(0);					
				 ListCursor.close();
		 }
		 
		 /**
		  * Loads the same step data as setArrayInstruction, but starts from a hairstyle name in
		  * the localized column. One query supplies both the id and mList_icon, then the steps
		  * always come from the "instruction" table.
		  */
		 private void setArrayInstructionIsFavorite(String braidName){
			 Cursor ListCursor;
			 ListCursor = dbData.query("list_hairstyles", new String[] { "_id","foto"}, name_braid_colum+" = ?", new String[] { braidName }, null, null, null);
			 ListCursor.moveToFirst();
			 int braid_id = ListCursor.getInt(0);
			 mList_icon = ListCursor.getString(1);
			 ListCursor.close();
			 	
			 ListCursor = dbData.query("instruction", new String[] { "_id",
							"id_braid","npp",description_colum,"foto"
				},  "id_braid = "+(braid_id), null, null, null, "npp");
				      
				// As in setArrayInstruction, the row count sizes the array and an empty result
				// leaves it with length zero.
				mInstruction = new String[ListCursor.getCount()][3];
				int i = 0;
				ListCursor.moveToFirst();
				 if (!(ListCursor.isAfterLast())) {
		    		do {
		    			mInstruction[i][0] = ListCursor.getString(2);
		    			mInstruction[i][1] = ListCursor.getString(3);
		    			mInstruction[i][2] = ListCursor.getString(4);
		    			i=i+1;
		    		}while (ListCursor.moveToNext());
		    	}				 
				ListCursor.close();
		}
}
