/*
 * Frequently-used list tab that inflates a list view inside a pull-to-refresh container; its
 * refresh and item-click handlers are empty, so nothing is loaded or handled.
 */
package com.nortavo.pkuaidian.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.weight.RefreshLayout;

public class UseFreqListFragment extends Fragment implements AdapterView.OnItemClickListener{
	private RefreshLayout swipyLayout;
	private ListView listView;
	private int  LoadOnce  = 50;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.fragment_use_frequence_list,
				container, false);
		listView = (ListView) v.findViewById(R.id.listviewUseFreq);
		listView.setOnItemClickListener(this);
		// The swipe_container view must be a RefreshLayout, or this cast throws
		// ClassCastException.
		swipyLayout = (RefreshLayout) v.findViewById(R.id.swipe_container);
		swipyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

			}
		});
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
