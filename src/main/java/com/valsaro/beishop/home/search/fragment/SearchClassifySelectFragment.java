/*
 * Builds a two-level category browser. One request fetches the categories; the first level fills a
 * ListView, and the second level fills a VerticalViewPager whose touch paging is disabled. Because
 * of that, pages change only through list clicks or the over-scroll release gesture reported from
 * the child lists. mCurrentCata is the shared selected index: selectCategory updates it, redraws
 * the list, moves the pager and logs a click. After each successful response, the host activity
 * receives the keyword and search tip through OnGetSearchTipCallBack, which onAttach requires the
 * activity to implement.
 */
package com.valsaro.beishop.home.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.annotation.Releasable;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ViewFinder;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.view.VerticalViewPager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.ClassifyTwoFragmentAdapter;
import com.valsaro.beishop.home.search.model.ClassCategory;
import com.valsaro.beishop.home.search.model.ClassifySelectResult;
import com.valsaro.beishop.home.search.request.ClassifySelectRequest;

import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

@PageTag("分类搜索")
public class SearchClassifySelectFragment extends BaseFragment
{
	/**
	 * Allows one page change per release; it is cleared whenever the reported state is anything
	 * other than 3.
	 */
	private boolean hasSwitch;
	/**
	 * Minimum absolute over-scroll offset, in pixels, before a release switches pages.
	 */
	private static final float ACTION_FACTOR_PIX = 30;

	@Releasable
	private EmptyView mEmptyView;
	@Releasable
	private ListView mListViewOne;
	@Releasable
	private ClassifyOneSelectAdapter mClassifyOneSelectAdapter;
	private ClassifyTwoFragmentAdapter mClassifyTwoFragmentAdapter;
	/**
	 * 当前被选中的类目one
	 */
	private int mCurrentCata = 0;

	private OnGetSearchTipCallBack mCallback;

	/**
	 * 判断是否点击过一级分类
	 */
	private boolean isPreClicked = false;

	private VerticalViewPager mVerticalViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		initArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.search_layout_martshow_names, container, false);
		mListViewOne = (ListView) view.findViewById(R.id.listView_cata_one);
		mVerticalViewPager = (VerticalViewPager) view.findViewById(R.id.vvp_cate);
		mEmptyView = (EmptyView) view.findViewById(R.id.ev_empty);
		// Starts the request while creating the view; results arrive later through the listener.
		getData();
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement the callback; otherwise the cast error is rethrown
			// with a clearer message.
			mCallback = (OnGetSearchTipCallBack) getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnGetSearchTipCallBack");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallback = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initArguments(){
		if(getArguments() != null){
			String param = getArguments().getString("category_index", "0");
			mCurrentCata = Integer.parseInt(param);
		}
	}

	private void getData()
	{
		// Shows the loading state; a failed request turns it into a retry state whose click calls
		// getData again.
		mEmptyView.resetAsFetching();
		mEmptyView.setVisibility(View.VISIBLE);
		ClassifySelectRequest request = new ClassifySelectRequest();
		request.setRequestListener(new ApiRequestListener<ClassifySelectResult>() {
				@Override
				public void onComplete() {
				}

				@Override
				public void onSuccess(ClassifySelectResult result) {
					showCategories(result);
				}

				@Override
				public void onError(Exception e) {
					((BaseActivity) getActivity()).handleException(e);
					mEmptyView.resetAsFailed(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getData();
						}

					});
				}
		});

		addRequestToQueue(request);
	}

	/**
	 * Non-empty main_categorys fills both levels; otherwise the empty state is shown. In both
	 * cases the callback runs, with null keyword or tip replaced by "".
	 */
	private void showCategories(ClassifySelectResult result){
		//一级分类
		if(null != result.main_categorys && !result.main_categorys.isEmpty()){
			mEmptyView.setVisibility(View.GONE);
			try {
				mClassifyOneSelectAdapter = new ClassifyOneSelectAdapter(getActivity(), result.main_categorys);
				mListViewOne.setAdapter(mClassifyOneSelectAdapter);
				//二级分类
				mClassifyTwoFragmentAdapter = new ClassifyTwoFragmentAdapter(getActivity().getSupportFragmentManager(), result.main_categorys);
				// One listener is shared by the child lists through the fragment adapter, so any
				// child's bounce can switch the page.
				mClassifyTwoFragmentAdapter.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
					@Override
					public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
						//松手回弹
						if (state != 3) {
							hasSwitch = false;
						}
						//松手回弹事件
						boolean canGoTop = !hasSwitch && state == 3 && Math.abs(offset) > ACTION_FACTOR_PIX;
						if (canGoTop && mVerticalViewPager != null) {
							int itemCount = mVerticalViewPager.getAdapter().getCount();
							int currentItem = mVerticalViewPager.getCurrentItem();
							int nextItem = 0;
							// A negative offset moves forward and a positive one moves back, both
							// clamped to the valid range; with 5 pages, a current page of 4 stays
							// 4, and a current page of 0 stays 0.
							if (offset < 0) {
								nextItem = currentItem + 1 < itemCount - 1 ? currentItem + 1 : itemCount - 1;
							} else {
								nextItem = currentItem - 1 > 0 ? currentItem - 1 : 0;
							}
							hasSwitch = true;
							// Compares against mCurrentCata, so a clamped result equal to the
							// current selection does nothing; selectCategory moves the pager
							// itself.
							if (mCurrentCata != nextItem) {
								mListViewOne.smoothScrollToPosition(nextItem);
								if (mClassifyOneSelectAdapter != null) {
									mClassifyOneSelectAdapter.selectCategory(nextItem, true);
								}
							}
						}
					}
				});
				//设置竖向ViewPager
				//禁用viewPager的触摸事件
				mVerticalViewPager.setDisableScroll(true);
				mVerticalViewPager.setOffscreenPageLimit(1);//前后各缓存一页
				mVerticalViewPager.setFixedDuration(800);//固定滚动时长
				mVerticalViewPager.setAdapter(mClassifyTwoFragmentAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 没有数据的空状态
			mEmptyView.resetAsEmpty("暂时没有分类信息", -1, null);
		}

		mCallback.onSearchTip(TextUtils.isEmpty(result.keyword) ? "" : result.keyword, TextUtils.isEmpty(result.search_tip) ? "" : result.search_tip);
	}

	/**
	 * 一级分类列表
	 *
	 */
	private class ClassifyOneSelectAdapter extends ListBaseAdapter<ClassCategory>
	{
		/**
		 * Resources are taken once, when the adapter is created.
		 */
		Resources resources = getResources();

		ClassifyOneSelectAdapter(Activity context, List<ClassCategory> categories) {
			super(context, categories);
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent)
		{
			View view;
			CategoryViewHolder viewHolder;
			if (v == null) {
				viewHolder = new CategoryViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.search_item_catagory_one,
                        parent, false);
				viewHolder.labelView = (TextView) ViewFinder.findViewCached(view, R.id.tv_catagory_one);
				viewHolder.indicatorView = ViewFinder.findViewCached(view, R.id.view_show_select);
				view.setTag(viewHolder);
			} else {
				viewHolder = (CategoryViewHolder) v.getTag();
				view = v;
			}
			ClassCategory category = mData.get(position);
			viewHolder.labelView.setText(category.category_name);

			// The selected row gets red text, a visible indicator and a white background; other
			// rows get black text on a grey background.
			if (mCurrentCata == position) {
				viewHolder.labelView.setTextColor(resources.getColor(R.color.color_e31436));
				viewHolder.indicatorView.setVisibility(View.VISIBLE);
				view.setBackgroundColor(Color.WHITE);
			} else {
				viewHolder.labelView.setTextColor(resources.getColor(R.color.text_black));
				viewHolder.indicatorView.setVisibility(View.GONE);
				view.setBackgroundColor(resources.getColor(R.color.color_f2f4f6));
			}

			// Until some selection happens, getView applies the argument-provided category.
			// selectCategory sets isPreClicked, so this runs at most once.
			if(!isPreClicked){
				selectCategory(mCurrentCata, false);
			}

			// A new listener is set on each bind so that the captured position matches the row
			// currently shown.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCategory(position, false);
				}
			});
			return view;
		}

		/**
		 * Click and first-draw paths pass false, and the over-scroll path passes true, as
		 * setCurrentItem's second argument. Each call also records a click event.
		 */
		public void selectCategory(int position, boolean isForceRefresh) {
			isPreClicked = true;
			mCurrentCata = position;
			notifyDataSetChanged();

			if (mVerticalViewPager != null) {
				mVerticalViewPager.setCurrentItem(mCurrentCata, isForceRefresh);
			}

			HashMap<String, Object> args = new HashMap<>();
			args.put("router", "bd/search/main_category");
			AnalyseTracker.getInstance().trackClick("搜索分类页-一级tab+" + (mData.get(position) != null ? mData.get(position).category_name : "") + "-点击", args);
		}
	}

	/**
	 * Stored in the row's tag, so recycled rows skip view lookups.
	 */
	private static class CategoryViewHolder {
		View indicatorView;
		TextView labelView;
	}

	/**
	 * 分类搜索页更新搜索词回调
	 */
	public interface OnGetSearchTipCallBack{
		void onSearchTip(String keyword, String searchTip);
	}
}
