/*
 * Runs one paged list screen. Subclasses supply the title, the empty text, the address, the item
 * type, the row view and what a tap opens. This class owns the items, the pull-to-refresh view and
 * the page counter. Every load goes through getData, and its answer returns to success or failed
 * tagged with LIST. The container's state (loading, ok, no data or error) follows each answer.
 */
package com.miletra.citybaobase.base.BaseActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.view.SuperListViewContainer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen of one list that the server hands out a page at a time for the user (userToken,
 * pageIndex): it loads page 1 whenever it shows, pull-down loads page 1 again, pull-up the next
 * page, and a row tap opens the row's item.
 */
public abstract class BaseListActivity<T> extends BaseActivity implements NetWorkInterface {
	/**
	 * Action number of the list request; answers with any other action are not parsed here.
	 */
	protected static final int LIST = 1;
	/**
	 * The adapter reads this list directly, so each change to it is followed by
	 * notifyDataSetChanged.
	 */
	private final ArrayList<T> mList = new ArrayList<>();
	private TextView mTitleTV;
	private SuperListViewContainer mContainerSLVC;
	private PullToRefreshListView mListRTRLV;
	private BaseAdapter mAdapter;
	/**
	 * Page to request next. It is reset to 1 for a fresh load and advanced after each answer that
	 * has rows. For example, once pages 1 and 2 have arrived with rows it is 3, which the next
	 * pull-up asks for.
	 */
	private int mPage = 1;

	protected abstract String pageTitle();

	protected abstract String noDataText();

	protected abstract String listUrl();

	protected abstract Class<T> itemClass();

	/** The row of item, in convertView when there is one to reuse. */
	protected abstract View rowView(T item, View convertView);

	protected abstract void open(T item);

	@Override
	protected void findView() {
		setContentView(R.layout.laocal_news_layout);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mContainerSLVC = (SuperListViewContainer) findViewById(R.id.mContainerSLVC);
	}

	@Override
	protected void setDate() {
		mTitleTV.setText(pageTitle());
		// The list view is created in code and handed to the container, whose setState decides
		// what is shown.
		mListRTRLV = new PullToRefreshListView(this);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public T getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return rowView(getItem(position), convertView);
			}
		};
		mListRTRLV.setAdapter(mAdapter);
		// Both pull directions are enabled, and each one calls the refresh listener set in
		// control.
		mListRTRLV.setMode(PullToRefreshBase.Mode.BOTH);
		mContainerSLVC.setmListRTRLV(mListRTRLV);
		mContainerSLVC.setNoDataText(noDataText());
		// Stays in the loading state until the first answer; onResume, which runs after onCreate,
		// sends that first request.
		mContainerSLVC.setState(SuperListViewContainer.LOADING_STATE);
	}

	@Override
	protected void control() {
		mContainerSLVC.setTryAgain(new SuperListViewContainer.SuperListViewContainerInterface() {
			@Override
			public void tryAgain() {
				// Retrying after an error starts over from page 1.
				mPage = 1;
				getData(mPage);
			}
		});
		mListRTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refresh header is position 0.
				open(mList.get(position - 1));
			}
		});
		mListRTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage = 1;
				getData(mPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// mPage is already the next unseen page because success advanced it; after an
				// empty answer the same page is asked for again.
				getData(mPage);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// What the rows show may have changed in the screens they open.
		mPage = 1;
		getData(mPage);
	}

	private void getData(int page) {
		JSONObject json = new JSONObject();
		try {
			// An empty token is sent when no user is signed in. If the first getUser call returns
			// a user, the second call is answered from memory.
			json.put("userToken", UserInfoManager.getUser(this) == null ? "" : UserInfoManager.getUser(this).getUserToken());
			json.put("pageIndex", page);
			// The whole JSON body is encrypted and sent as one parameter; the answer comes back
			// later to success or failed with action LIST.
			new HttpProxy().makePost(this, AES.encode(json.toString()), listUrl(), LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void success(String s, int action) {
		// Every answer ends the pull animation, even before the action check, so a pull never
		// keeps spinning.
		mListRTRLV.onRefreshComplete();
		if (action != LIST) {
			return;
		}
		try {
			JSONObject j = new JSONObject(s);
			if (j.getInt("errCode") == 0) {
				// The data field is itself encrypted. If decode fails it returns "", which
				// JSONArray rejects, and that leads to the error state below.
				JSONArray al = new JSONArray(AES.decode(j.getString("data")));
				// mPage is still the page just requested, so 1 means a fresh load that replaces
				// the rows.
				if (mPage == 1) {
					mList.clear();
				}
				Gson g = new Gson();
				for (int i = 0; i < al.length(); i++) {
					// Each element is turned back into text and parsed into the subclass's item
					// type.
					mList.add(g.fromJson(al.get(i).toString(), itemClass()));
				}
				// An empty page leaves mPage unchanged, so the counter never moves past the last
				// page that had rows.
				if (al.length() > 0) {
					mPage++;
				}
				mAdapter.notifyDataSetChanged();
				// An empty page 1 shows the no-data view; an empty later page keeps the ok state
				// because earlier rows remain.
				mContainerSLVC.setState(mList.isEmpty() ? SuperListViewContainer.NODATE_STATE : SuperListViewContainer.OK_STATE);
			} else {
				// A server error shows the server's message and switches to the error view, even
				// when rows from earlier pages are loaded.
				Toast.makeText(this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
				mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
		}
	}

	@Override
	public void failed(String s, int action) {
		mListRTRLV.onRefreshComplete();
		if (action == LIST) {
			// A failed list request shows the error view, whose retry reloads page 1.
			mContainerSLVC.setState(SuperListViewContainer.ERROR_STATE);
		}
	}

	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
