/*
 * Builds a product list screen whose title bar, search box and two filter bars are wired by hand
 * in onCreateView. Tapping the search box starts GoodsSearchActivity. The right title button, the
 * status bar and the category bar each open a PopupMenu anchored on the tapped view. The status
 * and category popups tint their bar's label and swap its arrow image while shown, then restore
 * both from a dismiss listener. Every popup is built with the FragmentActivity stored in onAttach,
 * so they all rely on the fragment having been attached first.
 */
package com.nortavo.pkuaidian.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.ui.GoodsSearchActivity;

/**
 * Passes itself as the list's item click listener in onCreateView, so onItemClick receives taps on
 * listview_comm rows.
 */
public class FragmentCommodity extends Fragment implements AdapterView.OnItemClickListener{
	
	private int LoadOnce = 30;
	public final String TAG = "FragmentCommodity";
	private ListView listView = null;
    String cateIDLast;
    /**
     * Set from the host in onAttach; used as the PopupMenu context and as the source of the
     * MenuInflater for each popup.
     */
    private  FragmentActivity mContext;
    
    /**
     * Each of these is replaced by a fresh PopupMenu on every call of its popup method, so only
     * the latest popup is kept.
     */
    private PopupMenu menuCategory;
    private PopupMenu menuStatus;
    private PopupMenu menuEdit;
 
    private RelativeLayout layoutStatus;
    private RelativeLayout layoutCategory;
    
    private TextView textviewStatus;
    private TextView textviewCategory;
    private ImageView imageviewStatus;
    private ImageView imageviewCategory;
    
	 
	/**
	 * Only request code 0 is handled: it reads the list's selected position and sets the selection
	 * to that same position. Other request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0){
			int position = listView.getSelectedItemPosition();
			listView.setSelection(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host is not a FragmentActivity. The field is
		// stored before super.onAttach, and the popups created later read it.
		mContext = (FragmentActivity)activity;
		super.onAttach(activity);
	}
    
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the inflated tree is returned for the framework to add to
		// container rather than being added here.
		View v = inflater.inflate(R.layout.fragment_commodity, container, false);
		LinearLayout layoutTitleLeftButton = (LinearLayout) v.findViewById(R.id.btnlayoutTitleLeft);  
		LinearLayout layoutTitleRightButton = (LinearLayout) v.findViewById(R.id.btnlayoutTitleRight);  
		EditText etSearch=(EditText) v.findViewById(R.id.etSearch);
		
		layoutTitleLeftButton.setVisibility(View.VISIBLE);
		layoutTitleLeftButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}});
		layoutTitleRightButton.setVisibility(View.VISIBLE);
		layoutTitleRightButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				popupEditMenu(v);
			}});
		etSearch.setTextColor(getResources().getColor(R.color.color_black));
		// The search field is also clickable: a click starts GoodsSearchActivity with an intent
		// that carries no extras.
		etSearch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GoodsSearchActivity.class);
				startActivity(intent);
			}});
		// These six views are kept in fields because the popup methods and their dismiss listeners
		// change them after onCreateView has returned.
		layoutStatus = (RelativeLayout) v.findViewById(R.id.layout_comm_status);
		layoutCategory = (RelativeLayout) v.findViewById(R.id.layout_comm_category);
		textviewStatus = (TextView) v.findViewById(R.id.textview_comm_status);
		textviewCategory = (TextView) v.findViewById(R.id.textview_comm_category);
		imageviewStatus = (ImageView) v.findViewById(R.id.imageview_comm_status);
		imageviewCategory = (ImageView) v.findViewById(R.id.imageview_comm_category);
		
		layoutStatus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				popupStatusMenu(v);
			}});
		layoutCategory.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				popupCategoryMenu(v);
			}});
		listView = (ListView) v.findViewById(R.id.listview_comm);
		listView.setOnItemClickListener(this);
		
		return v;
	}
	 
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) { 
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
    /**
     * Inflates menu_commodity into a new popup anchored on the tapped title button. The listener
     * returns true for every item, which tells PopupMenu the click was handled.
     */
    public void  popupEditMenu (View v) {
    	menuEdit = new PopupMenu(mContext, v);
        mContext.getMenuInflater().inflate(R.menu.menu_commodity, menuEdit.getMenu());
        menuEdit.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                 
                return true;
            }
        }); 
        menuEdit.show();
    }
    
    public void  popupStatusMenu (View v) {
    	// getResources below throws IllegalStateException when the fragment is not attached, so a
    	// tap arriving after detach returns before any popup is built.
    	if(!isAdded())
    		return;
    	menuStatus = new PopupMenu(mContext, v);
        mContext.getMenuInflater().inflate(R.menu.menu_commodity_status, menuStatus.getMenu());
        menuStatus.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                 
                return true;
            }
        }); 
        
        menuStatus.show();
        
        // The highlight is applied after show(). The dismiss listener set next undoes it, so the
        // label colour and arrow image go back to black and xiangyou whenever the popup closes,
        // whether by an item pick or a tap outside.
        textviewStatus.setTextColor(getResources().getColor(R.color.color_theme_background1));
        imageviewStatus.setBackgroundResource(R.drawable.xiangxia);
        menuStatus.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
                textviewStatus.setTextColor(getResources().getColor(R.color.color_black));
                imageviewStatus.setBackgroundResource(R.drawable.xiangyou);
            }
        }); 
    }
    
    public void  popupCategoryMenu (View v) {
    	if(!isAdded())
    		return;
    	menuCategory = new PopupMenu(mContext, v);
        menuCategory.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                 // Picking an item copies its title into the category label, so the bar shows the
                 // current choice after the popup closes.
                 textviewCategory.setText(item.getTitle());
                return true;
            }
        }); 
       menuCategory.show();
       // Follows the same highlight-and-restore pattern as the status bar, applied to the category
       // label and its arrow.
       textviewCategory.setTextColor(getResources().getColor(R.color.color_theme_background1));
       imageviewCategory.setBackgroundResource(R.drawable.xiangxia);
       menuCategory.setOnDismissListener(new PopupMenu.OnDismissListener() {
           public void onDismiss(PopupMenu menu) {
               textviewCategory.setTextColor(getResources().getColor(R.color.color_black));
               imageviewCategory.setBackgroundResource(R.drawable.xiangyou);
           }
       }); 
    }

}
