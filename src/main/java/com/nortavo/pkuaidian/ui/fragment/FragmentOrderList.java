/*
 * Order-list tab that inflates a pull-to-refresh container holding a list view and wires refresh,
 * item-click and scroll callbacks. Every callback body, and onActivityResult, is empty, so the
 * fragment only displays its layout and neither loads nor reacts to data.
 */
package com.nortavo.pkuaidian.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.weight.RefreshLayout;

public class FragmentOrderList extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	/**
	 * The view with id swipe_container must be a RefreshLayout for this cast; it accepts
	 * SwipeRefreshLayout's refresh listener type.
	 */
	private RefreshLayout swipyLayout;
	public final String TAG = "FragmentOrderList";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, container, false);
		swipyLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
		// Pulling down calls this empty handler, so a refresh gesture triggers no data request.
		swipyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}
		});
		listView = (ListView) view.findViewById(R.id.listview_order);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
