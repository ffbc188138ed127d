package com.fentalor.Counter;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * Main list of counters. _items maps each row's database key to its Item and row labels. It is
 * cleared in populateItems and refilled only as rows are bound.
 */
public class Counter extends ListActivity
{
	// Context properties
	private AlertDialog _alertDialog;
	private CounterDbAdapter _dbAdapter;
	private TextView _appName;
	private ImageView _fullVersionImage;
	private TextView _fullVersionText;
	private LinearLayout _llFullVersionInfo;
	
	// Class properties
	private Hashtable<Long, ItemInfo> _items;
	
	// Define our main view's controls
	private Button btnAddItem;
	
	// Specify our menu ids
	private static final int MENU_ABOUT_ID = 0;
	/**
	 * The ids must differ because onOptionsItemSelected tells the items apart by id alone.
	 */
	private static final int MENU_RESETALL_ID = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set our contentView to main.xml
        setContentView(R.layout.main);
        
        // Hook into our database
     	_dbAdapter = new CounterDbAdapter(this);
        // The adapter stays open for the activity's lifetime, and every handler below writes
        // through it. It must be opened before populateItems queries it.
        _dbAdapter.open();

        // Fill our data list
        populateItems();
        
        // Handle our controls
        btnAddItem = (Button)findViewById(R.id.btnAddItem);
        btnAddItem.setOnClickListener(btnAddItem_onClick);
        
        // Set our font
        TextView lblAppName = (TextView)findViewById(R.id.lblAppName);
        Typeface font = Typeface.createFromAsset(getAssets(), "true-crimes.ttf");
        lblAppName.setTypeface(font);
        
        // Cache our appname control
        _appName = (TextView)findViewById(R.id.lblAppName);
        // The title, info label, image and their layout all open the same promo screen. Each one
        // is optional in the layout.
        if (_appName != null) {
        	_appName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFullVersionPromo();
				}
			});
        }
        
        // Cache our full version info text
        _fullVersionText = (TextView)findViewById(R.id.lblFullVersionInfo);
        if (_fullVersionText != null) {
	        _fullVersionText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openFullVersionPromo();
					}
				});
        }
        
        // Cache our full version image
        _fullVersionImage = (ImageView)findViewById(R.id.imgFullVersionInfo);
        if (_fullVersionImage != null) {
        	_fullVersionImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFullVersionPromo();
				}
			});
        }
        
        // Cache our full version info layout
        _llFullVersionInfo = (LinearLayout)findViewById(R.id.llFullVersionInfo);
        if (_llFullVersionInfo != null) {
        	_llFullVersionInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFullVersionPromo();
				}
			});
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Release the database opened in onCreate
    	_dbAdapter.close();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Reset All is added first, so it appears before About. Only the id decides how a
    	// selection is handled.
    	menu.add(0, MENU_RESETALL_ID, 0, R.string.menu_option_resetall);
    	menu.add(0, MENU_ABOUT_ID, 0, R.string.menu_option_about);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ABOUT_ID) {
        	/***********
        	* ACTIONS *
        	***********/
        	// Create a new intent that will launch our About activity
        	Intent i = new Intent(this, About.class);
        	
        	// Pause our current activity and start the about activity
        	startActivity(i);
        }
        else if (item.getItemId() == MENU_RESETALL_ID) {
        	/*************
        	* RESETITEMS *
        	*************/
        	// Fire up our select statement
        	Cursor allItems = _dbAdapter.fetchAllItems();
        	
        	// Check to see if our cursor is null
        	if (allItems != null) {
	        	// Grab the first row in the list
	        	if (allItems.moveToFirst()) {
	        		// Writes 0 to every row and keeps its name. _items and the labels are stale
	        		// until populateItems rebinds the list. An empty table skips both the loop and
	        		// the refresh.
	        		do {
	        			_dbAdapter.updateItem(allItems.getInt(allItems.getColumnIndex(CounterDbAdapter.KEY_ITEMKEY)), allItems.getString(allItems.getColumnIndex(CounterDbAdapter.KEY_NAME)), 0);
	        		}
	        		while (allItems.moveToNext());
	        	
	        		// Update our items
	        		populateItems();
	        	}
	        	
	        	// Close the cursor
	        	allItems.close();
        	}
        }
    	
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	
    	// Load the view from the item_name_context_menu
    	menu.setHeaderTitle("Item Actions");
    	getMenuInflater().inflate(R.menu.item_name_context_menu, menu);
    	
    	// Set the intents on the menu items so we have access to the key
    	Intent extraHolder = new Intent();
    	// Only lblItemName is registered for context menus, and bindView tags it with a Long row
    	// key. A view without that tag would fail this cast.
    	extraHolder.putExtra("itemKey", ((Long)v.getTag()).longValue());
    	
    	// Relies on the menu resource defining at least two items. Both share one intent, so
    	// either item carries the key.
    	menu.getItem(0).setIntent(extraHolder);
    	menu.getItem(1).setIntent(extraHolder);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// Grab the id from the intent
    	Intent contextMenuIntent = item.getIntent();
    	// -1 means no key was attached. Both branches then do nothing but still report the event
    	// as handled.
    	long itemKey = contextMenuIntent.getLongExtra("itemKey", -1);
    	
    	// Handle the particular menu item selected
    	switch (item.getItemId()) {
	    	case R.id.miRename:
	    		/************
	    		* RENAMEITEM *
	    		************/
	    		if (itemKey != -1) {
	    			// Show our rename item dialog
	    			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	    			View layout = inflater.inflate(R.layout.add_item_dialog, (ViewGroup)findViewById(R.id.llAddItemDialogRoot));
	    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    			
	    			builder.setView(layout);
	    			builder.setTitle("Rename Item Counter");
	    			builder.setPositiveButton("Ok", btnRenameItemOk_onClick);
	    			builder.setNegativeButton("Cancel", null);
	    			_alertDialog = builder.create();
	    			_alertDialog.show();
	    			
	    			// Add the key to the rename item's tag
	    			_alertDialog.findViewById(R.id.txtItemName).setTag(itemKey);
	    		}
	    		return true;
	    	case R.id.miReset:
	    		/***********
	    		* RESETITEM *
	    		***********/
	    		if (itemKey != -1) {
	    			// Grab the item info from the hashtable by key
	    			ItemInfo clickedItemInfo = _items.get(itemKey);
	    			
	    			// Grab the item object from the item info object
	    			Item clickedItem = clickedItemInfo.getItem();
	    			
	    			// Reset the count to 0
	    			clickedItem.set_count(0);
	    			
	    			// Adjust our display count
	    			clickedItemInfo.getItemCount().setText(Long.toString(clickedItem.get_count()));
	    			
	    			// Update the underlying item
	    			_dbAdapter.updateItem(clickedItem.get_id(), clickedItem.get_name(), (int)clickedItem.get_count());
	    			
	    			// Make this and its item as the most recent item
	    			CounterHelper.setLastUpdatedItemKey(this, clickedItem.get_id());
	    		}
	    		return true;
    	}
    	
    	return super.onContextItemSelected(item);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// The volume keys step the most recently touched counter. Down and up events are both
    	// consumed, so the system volume never changes. Only ACTION_UP counts, which gives one
    	// step per press.
    	int action = event.getAction();
	    int keyCode = event.getKeyCode();
	    
	    switch (keyCode) {
		    case KeyEvent.KEYCODE_VOLUME_UP:
		        if (action == KeyEvent.ACTION_UP) {
		        	// Determine the last updated item
		        	long lastUpdatedItemKey = CounterHelper.getLastUpdatedItemKey(this);
		        	
		        	// Grab the item info from the hashtable by key
		        	ItemInfo lastUpdatedItemInfo = _items.get(lastUpdatedItemKey);
		        	// No matching entry, for example after that row was deleted or before it was
		        	// bound, means the press is swallowed with no change.
		        	if (lastUpdatedItemInfo != null) {
			        	// Grab the item object from the item info object and adjust the count
			        	Item lastUpdatedItem = lastUpdatedItemInfo.getItem();
			        	// Example: count 5 becomes 6, the label shows "6", and 6 is saved. The
			        	// (int) cast keeps only the low 32 bits of the long count.
			        	lastUpdatedItem.set_count(lastUpdatedItem.get_count() + 1);
				        	
			        	// Update the display control, unless its row view now shows another item
			        	if (Long.valueOf(lastUpdatedItemKey).equals(lastUpdatedItemInfo.getItemCount().getTag())) {
			        		lastUpdatedItemInfo.getItemCount().setText(Long.toString(lastUpdatedItem.get_count()));
			        	}
			        	
			        	// Save to the database
			        	_dbAdapter.updateItem(lastUpdatedItem.get_id(), lastUpdatedItem.get_name(), (int)lastUpdatedItem.get_count());
		        	}
		        }
		        return true;
		    case KeyEvent.KEYCODE_VOLUME_DOWN:
		        if (action == KeyEvent.ACTION_UP) {
		        	// Determine the last updated item
		        	long lastUpdatedItemKey = CounterHelper.getLastUpdatedItemKey(this);
		        	
		        	// Grab the item info from the hashtable by key
		        	ItemInfo lastUpdatedItemInfo = _items.get(lastUpdatedItemKey);
		        	if (lastUpdatedItemInfo != null) {
			        	// Grab the item object from the item info object and adjust the count
			        	Item lastUpdatedItem = lastUpdatedItemInfo.getItem();
			        	// No lower bound is enforced, so a count at 0 becomes -1.
			        	lastUpdatedItem.set_count(lastUpdatedItem.get_count() - 1);
				        	
			        	// Update the display control, unless its row view now shows another item
			        	if (Long.valueOf(lastUpdatedItemKey).equals(lastUpdatedItemInfo.getItemCount().getTag())) {
			        		lastUpdatedItemInfo.getItemCount().setText(Long.toString(lastUpdatedItem.get_count()));
			        	}
			        	
			        	// Save to the database
			        	_dbAdapter.updateItem(lastUpdatedItem.get_id(), lastUpdatedItem.get_name(), (int)lastUpdatedItem.get_count());
		        	}
		        }
		        return true;
	    }
	    
	    // All other keys, including Back, get the normal handling.
	    return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// Check to see whether we have displayed the release notes in this app yet
    	if (!CounterHelper.getReleaseNotesShown(this)) {
    		// Show the release notes
    		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.release_notes, (ViewGroup)findViewById(R.id.svRelease_Notes_Layout_Root));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setView(layout);
			builder.setTitle("Release Notes");
			builder.setNeutralButton("Ok", null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
    		
			// Now mark the notes as shown
			CounterHelper.setReleaseNotesShown(this, true);
    	}
    	
    	super.onWindowFocusChanged(hasFocus);
    }
    
    // Dialog button handlers
    private View.OnClickListener btnAddItem_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Show the Add Item dialog
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.add_item_dialog, (ViewGroup)findViewById(R.id.llAddItemDialogRoot));
			AlertDialog.Builder builder = new AlertDialog.Builder(Counter.this);
			
			builder.setView(layout);
			builder.setTitle("Add Item Counter");
			builder.setPositiveButton("Ok", btnAddItemOk_onClick);
			builder.setNegativeButton("Cancel", null);
			_alertDialog = builder.create();
			_alertDialog.show();
		}
	};
	
	private DialogInterface.OnClickListener btnAddItemOk_onClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Grab the textbox from the dialog
			EditText txtItemName = (EditText)_alertDialog.findViewById(R.id.txtItemName);
			String itemName = txtItemName.getText().toString();
			
			// Now add this item to the database
			long itemKey = _dbAdapter.createItem(itemName, 0);
			
			// Force this new item as the last entry
			CounterHelper.setLastUpdatedItemKey(Counter.this, itemKey);
			
			// Refresh the list
			populateItems();
		}
	};
	
	private DialogInterface.OnClickListener btnRenameItemOk_onClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Grab the textbox from the dialog
			EditText txtItemName = (EditText)_alertDialog.findViewById(R.id.txtItemName);
			String itemName = txtItemName.getText().toString();
			
			// Get the item key from the textbox's tag
			Long itemKeyLong = (Long)txtItemName.getTag();
			
			// Find the item from the hashtable
			ItemInfo clickedItemInfo = _items.get(itemKeyLong);
	    	
	    	// Grab the item object from the item info object
			Item clickedItem = clickedItemInfo.getItem();
			
			// Update the underlying item's name
			clickedItem.set_name(itemName);
			
			// Update the display name
			clickedItemInfo.getItemName().setText(clickedItem.get_name());
			
			// Update the underlying item
			_dbAdapter.updateItem(clickedItem.get_id(), clickedItem.get_name(), (int)clickedItem.get_count());
			
			// Save the last entry
			CounterHelper.setLastUpdatedItemKey(Counter.this, clickedItem.get_id());
			
			// Refresh the list
			populateItems();
		}
	};
    
	// Row button click handlers
	private View.OnClickListener btnItemUp_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Find the item from the hashtable by tag
	    	Long itemKeyLong = (Long)v.getTag();
	    	// The tag was set in bindView. Same precondition as for a context-menu reset: the key
	    	// must be in _items.
	    	ItemInfo clickedItemInfo = _items.get(itemKeyLong);
	    	
	    	// Grab the item object from the item info object
	    	Item clickedItem = clickedItemInfo.getItem();
			
			// Adjust the count
			clickedItem.set_count(clickedItem.get_count() + 1);
			
			// Update the control
			clickedItemInfo.getItemCount().setText(Long.toString(clickedItem.get_count()));
			
			// Update the underlying item
			_dbAdapter.updateItem(clickedItem.get_id(), clickedItem.get_name(), (int)clickedItem.get_count());
			
			// Save the last entry
			CounterHelper.setLastUpdatedItemKey(Counter.this, clickedItem.get_id());
		}
	};
	
    private View.OnClickListener btnItemDown_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Find the item from the hashtable by tag
	    	Long itemKeyLong = (Long)v.getTag();
	    	ItemInfo clickedItemInfo = _items.get(itemKeyLong);
	    	
	    	// Grab the item object from the item info object
	    	Item clickedItem = clickedItemInfo.getItem();
			
			// Adjust the count
			clickedItem.set_count(clickedItem.get_count() - 1);
			
			// Update the control
			clickedItemInfo.getItemCount().setText(Long.toString(clickedItem.get_count()));
			
			// Update the underlying item
			_dbAdapter.updateItem(clickedItem.get_id(), clickedItem.get_name(), (int)clickedItem.get_count());
			
			// Save the last entry
			CounterHelper.setLastUpdatedItemKey(Counter.this, clickedItem.get_id());
		}
	};
	
	private View.OnClickListener btnItemDelete_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Remove this guy from the hashtable
			Long itemKeyLong = (Long)v.getTag();
			// The last-updated key may still name this row. Volume presses then find no entry and
			// do nothing.
			_items.remove(itemKeyLong);
			
			// Delete this row from the database
			long itemKey = itemKeyLong.longValue();
			_dbAdapter.deleteItem(itemKey);
			
			// Refresh the item display
			populateItems();
		}
	};
    
    /*******************
    * INTERNAL METHODS *
    *******************/
    private void openFullVersionPromo() {
    	Intent i2 = new Intent(this, FullVersion.class);
		startActivity(i2);
    }
    
    /**
     * Clears _items. Entries return only as bindView runs for each row, so a lookup for a row not
     * yet bound finds nothing. startManagingCursor ties the cursor to the activity lifecycle until a
     * later refresh replaces it.
     */
    private void populateItems() {
    	// Get all of the items from the database and create the item list
        Cursor c = _dbAdapter.fetchAllItems();
        startManagingCursor(c);
        
        // Declare our hashtable
        if (_items == null) {
        	// The row count is only a sizing hint. For example, 3 rows gives an initial capacity
        	// of 3.
        	_items = new Hashtable<Long, ItemInfo>(c.getCount());
        }
        else {
        	_items.clear();
        }
        
        // Begin gathering data from the database
        String[] from = new String[] { CounterDbAdapter.KEY_ITEMKEY };
        int[] to = new int[] { R.id.lblId };
        
        CounterCursorAdapter items = new CounterCursorAdapter(this, R.layout.items_row, c, from, to);
        CounterCursorAdapter replaced = (CounterCursorAdapter)getListAdapter();
        this.setListAdapter(items);
        
        // Release the cursor of the list this one replaces
        if (replaced != null) {
        	stopManagingCursor(replaced.getCursor());
        	replaced.getCursor().close();
        }
    }
    
    // Custom cursor adapater class
    public class CounterCursorAdapter extends SimpleCursorAdapter {
    	/**
    	 * Adapter that fills each row's labels and buttons itself and records every bound row in
    	 * _items.
    	 */
    	public CounterCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
    		super(context, layout, c, from, to);
        }
    	
    	@Override
    	public void bindView(View view, Context context, Cursor cursor) {
    		super.bindView(view, context, cursor);
    		
    		// These controls will be reused across the list, so have them save their states locally within their row's view and assign the item info so we can access later on
            ImageButton btnItemUp = (ImageButton)view.findViewById(R.id.btnItemUp);
            ImageButton btnItemDown = (ImageButton)view.findViewById(R.id.btnItemDown);
            ImageButton btnItemDelete = (ImageButton)view.findViewById(R.id.btnItemDelete);
    		
            TextView lblItemName = (TextView)view.findViewById(R.id.lblItemName);
            TextView lblItemCount = (TextView)view.findViewById(R.id.lblItemCount);
            
            // Create our new Item object
            Item item = new Item(cursor);
            
            // Grab the current item id from the cursor
            Long currentItemIdLong = cursor.getLong(cursor.getColumnIndex(CounterDbAdapter.KEY_ITEMKEY));
            // The cursor is not requeried when a count changes, so a row bound before keeps its Item
            if (_items.containsKey(currentItemIdLong)) {
            	item = _items.get(currentItemIdLong).getItem();
            }
            
            // Set the current row's item id, it'll be used as the lookup key later on
        	btnItemUp.setTag(currentItemIdLong);
        	btnItemDown.setTag(currentItemIdLong);
        	btnItemDelete.setTag(currentItemIdLong);
        	
            // Now that the current row has been tagged, assign the click handlers
            btnItemUp.setOnClickListener(btnItemUp_onClick);
            btnItemDown.setOnClickListener(btnItemDown_onClick);
            btnItemDelete.setOnClickListener(btnItemDelete_onClick);
            
            // Add the tags to the item name and item counts
            lblItemName.setTag(currentItemIdLong);
            lblItemCount.setTag(currentItemIdLong);
            
            // Set the text data for this row's item name and item counts
            lblItemName.setText(item.get_name());
            lblItemCount.setText(Long.toString(item.get_count()));
            
            // Now that latest row's item name has been assigned it id and name, register it for context menus
            Counter.this.registerForContextMenu(lblItemName);
            
            //Save this row's itemInfo object to the hashtable
            _items.put(currentItemIdLong, new ItemInfo(item, lblItemName, lblItemCount));
    	}
    }
    
    // Item Controls container class for easier retrieval of just the item data
    protected class ItemInfo {
    	// Fields
    	private Item _item;
    	private TextView _lblItemCount;
    	private TextView _lblItemName;
    	
    	// Constructor
    	public ItemInfo(Item item, TextView lblItemName, TextView lblItemCount) {
    		// Assign the local properties
    		_item = item;
    		_lblItemCount = lblItemCount;
    		_lblItemName = lblItemName;
    	}
    	
    	// Getters
    	public Item getItem() {
    		return _item;
    	}
    	
    	public TextView getItemCount() {
    		return _lblItemCount;
    	}
    	
    	public TextView getItemName() {
    		return _lblItemName;
    	}
    }
}
