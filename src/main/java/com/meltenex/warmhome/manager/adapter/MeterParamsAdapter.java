/*
 * Fills a list of meter rows, each with an editable field for this period's value, and copies
 * every edit straight back into the row's data object. setDatas must run first, because it
 * supplies the list and meterType and resets the first-focus flag. getView and every watcher
 * compare meterType against "01" (readCount, multiple row shown) and "02" (thisMonthUse, multiple
 * row hidden). getView recycles the row and detaches the watcher that served its previous
 * position, found through the position kept in the EditText tag and twMap. It then attaches a
 * fresh watcher bound to the current data and fills labels, text and visibility.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.MeterParamsListModel;

import java.util.ArrayList;

/**
 * 抄表参数适配器
 */
public class MeterParamsAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Holds one watcher per position, keyed by the position stored in the EditText tag. A recycled
	 * row uses it to find and remove the watcher it last received, so typing never writes into an
	 * entry the row no longer shows. Entries are overwritten, not removed, when a position is
	 * drawn again.
	 */
	private final SparseArray<TextWatcher> twMap = new SparseArray<TextWatcher>();
	private ArrayList<MeterParamsListModel.MeterParamsList> lists = new ArrayList<MeterParamsListModel.MeterParamsList>();
	private String meterType;
	/**
	 * Holds 1 until row 0 has been drawn once after setDatas, then 2 or more; only the value 1
	 * triggers the initial focus in getView.
	 */
	private int firstEnter = 1;
	
	public MeterParamsAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * Replaces the list reference and meter type and re-arms the initial focus; it does not redraw
	 * the list by itself.
	 */
	public void setDatas(ArrayList<MeterParamsListModel.MeterParamsList> lists,String meterType){
		this.lists = lists;
		this.meterType = meterType;
		this.firstEnter = 1;
	}
	
	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position; rows reach their data only
	 * through lists inside getView.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_meterreading_item, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled EditText still carries the previous row's watcher. Without removing it, text
		// set below would also be written into that earlier entry. The tag is null only on a
		// freshly inflated row.
		if (mViewHolder.et_readingMeterItem_thisReadNumContent.getTag() != null) {
			int index = (Integer) mViewHolder.et_readingMeterItem_thisReadNumContent.getTag();
			mViewHolder.et_readingMeterItem_thisReadNumContent.removeTextChangedListener(twMap.get(index));
		}
		
		final MeterParamsListModel.MeterParamsList data  = lists.get(position);
		
		// The watcher captures data, so edits land in the entry for this position. With meterType
		// "01" the text goes to readCount, and with "02" it goes to thisMonthUse. An empty edit
		// stores "" rather than null, and any other meterType ignores edits.
		TextWatcher tw = new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (meterType.equals("01")) {
					if (!WarmhomeUtils.isEmpty(s.toString())) {
						data.readCount = s.toString();
					}else{
						data.readCount = "";
					}
				}else if (meterType.equals("02")) {
					if (!WarmhomeUtils.isEmpty(s.toString())) {
						data.thisMonthUse = s.toString();
					}else{
						data.thisMonthUse = "";
					}
				}
			}
			
		};
		
		// checkStatus "Y" makes the field read-only and clears the hint. Any other non-empty value
		// makes it editable with the input hint. When checkStatus is empty the field is editable
		// with the input hint as well.
		if (!WarmhomeUtils.isEmpty(data.checkStatus)) {
			if ("Y".equals(data.checkStatus)) {
				mViewHolder.et_readingMeterItem_thisReadNumContent.setFocusable(false);
				mViewHolder.et_readingMeterItem_thisReadNumContent.setFocusableInTouchMode(false);
				mViewHolder.et_readingMeterItem_thisReadNumContent.setClickable(false);
				mViewHolder.et_readingMeterItem_thisReadNumContent.setHint("");
			}else{
				mViewHolder.et_readingMeterItem_thisReadNumContent.setFocusable(true);
				mViewHolder.et_readingMeterItem_thisReadNumContent.setFocusableInTouchMode(true);
				mViewHolder.et_readingMeterItem_thisReadNumContent.setClickable(true);
				mViewHolder.et_readingMeterItem_thisReadNumContent.setHint(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_inputHint));
			}
		}else{
			mViewHolder.et_readingMeterItem_thisReadNumContent.setFocusable(true);
			mViewHolder.et_readingMeterItem_thisReadNumContent.setFocusableInTouchMode(true);
			mViewHolder.et_readingMeterItem_thisReadNumContent.setClickable(true);
			mViewHolder.et_readingMeterItem_thisReadNumContent.setHint(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_inputHint));
		}
		
		// The watcher is attached before the setText calls below, so those calls also fire it and
		// write the shown value back into the same entry. For example, a null readCount is shown
		// as "" and stored back as "". The position is then recorded both in twMap and in the tag
		// for the next recycle.
		mViewHolder.et_readingMeterItem_thisReadNumContent.addTextChangedListener(tw);
		this.twMap.put(position, tw);
		mViewHolder.et_readingMeterItem_thisReadNumContent.setTag(position);
		
		// Row 0 hides line_transversal_divider1 and every other row shows it, which also restores
		// it on a view recycled from row 0.
		if (position == 0) {
			mViewHolder.line_transversal_divider1.setVisibility(View.GONE);
		}else{
			mViewHolder.line_transversal_divider1.setVisibility(View.VISIBLE);
		}
		
		if (!WarmhomeUtils.isEmpty(data.deviceNo)) {
			mViewHolder.tv_readingMeterItem_meterCodeContent.setText(data.deviceNo);
		}else{
			mViewHolder.tv_readingMeterItem_meterCodeContent.setText("");
		}
		
		
		mViewHolder.tv_readingMeterItem_lastReadNumTime.setText(data.lastCreatedDate);
		
		// For "01" the multiplier section and its divider are shown, the last value comes from
		// lastReadCount, and the field shows readCount in textColorNormal. For "02" that section
		// is hidden, the last value comes from lastUseCount, and a non-empty thisMonthUse is shown
		// in juhuangse, an empty one in textColorNormal. Both branches set the same views, so a
		// recycled row carries nothing over.
		if (meterType.equals("01")) {
			mViewHolder.rl_readingMeterItem_meterMultiplyingPower.setVisibility(View.VISIBLE);
			mViewHolder.line_transversal_divider3.setVisibility(View.VISIBLE);
			mViewHolder.tv_readingMeterItem_meterMultiplyingPowerContent.setText(data.multiple);
			mViewHolder.tv_readingMeterItem_lastReadNumName.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_meter_readNumLast));
			mViewHolder.tv_readingMeterItem_thisReadNumName.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_meter_readNumThis));
			mViewHolder.tv_readingMeterItem_lastReadNumContent.setText(data.lastReadCount);
			mViewHolder.et_readingMeterItem_thisReadNumContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			if (!WarmhomeUtils.isEmpty(data.readCount)) {
				mViewHolder.et_readingMeterItem_thisReadNumContent.setText(data.readCount);
			}else{
				mViewHolder.et_readingMeterItem_thisReadNumContent.setText("");
			}
		}else if (meterType.equals("02")) {
			mViewHolder.rl_readingMeterItem_meterMultiplyingPower.setVisibility(View.GONE);
			mViewHolder.line_transversal_divider3.setVisibility(View.GONE);
			mViewHolder.tv_readingMeterItem_meterMultiplyingPowerContent.setText("");
			mViewHolder.tv_readingMeterItem_lastReadNumName.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_meter_readNumLastUse));
			mViewHolder.tv_readingMeterItem_thisReadNumName.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_meter_readNumThisUse));
			mViewHolder.tv_readingMeterItem_lastReadNumContent.setText(data.lastUseCount);
			if (!WarmhomeUtils.isEmpty(data.thisMonthUse)) {
				mViewHolder.et_readingMeterItem_thisReadNumContent.setText(data.thisMonthUse);
				mViewHolder.et_readingMeterItem_thisReadNumContent.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			}else{
				mViewHolder.et_readingMeterItem_thisReadNumContent.setText("");
				mViewHolder.et_readingMeterItem_thisReadNumContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			}
		}
		
		// isAgain "Y" shows the turn section with its date and old/new readings, and any other
		// non-empty value hides it. An empty isAgain hides it as well.
		mViewHolder.ll_readingMeterItem_layoutTurn.setVisibility(View.GONE);
		if (!WarmhomeUtils.isEmpty(data.isAgain)) {
			if ("Y".equals(data.isAgain)) {
				mViewHolder.ll_readingMeterItem_layoutTurn.setVisibility(View.VISIBLE);
				mViewHolder.tv_readingMeterItem_isTurnMeterTime.setText(data.againDate);
				mViewHolder.tv_readingMeterItem_isTurnMeterContent.setText("是");
				mViewHolder.tv_readingMeterItem_meterReadNumOldContent.setText(data.oldReadCount);
				mViewHolder.tv_readingMeterItem_meterReadNumNewContent.setText(data.newReadCount);
			}else{
				mViewHolder.ll_readingMeterItem_layoutTurn.setVisibility(View.GONE);
			}
		
		}
		
		//第一次进入页面
		if (this.firstEnter == 1 && position == 0) {
			// Focuses row 0's field and puts the cursor after its text, for example after "123" at
			// index 3. firstEnter then moves from 1 to 2, so later redraws of row 0 leave focus
			// alone until setDatas sets it back to 1.
			mViewHolder.et_readingMeterItem_thisReadNumContent.requestFocus();
			mViewHolder.et_readingMeterItem_thisReadNumContent.setSelection(mViewHolder.et_readingMeterItem_thisReadNumContent.length());
			this.firstEnter += 1;
		}
		
		return convertView;
	}
	
	class ViewHolder{
		
		@Bind(R.id.tv_readingMeterItem_meterMultiplyingPowerContent)
		TextView tv_readingMeterItem_meterMultiplyingPowerContent;
		@Bind(R.id.tv_readingMeterItem_meterCodeContent)
		TextView tv_readingMeterItem_meterCodeContent;
		@Bind(R.id.tv_readingMeterItem_meterReadNumOldContent)
		TextView tv_readingMeterItem_meterReadNumOldContent;
		@Bind(R.id.tv_readingMeterItem_isTurnMeterTime)
		TextView tv_readingMeterItem_isTurnMeterTime;
		@Bind(R.id.tv_readingMeterItem_lastReadNumContent)
		TextView tv_readingMeterItem_lastReadNumContent;
		@Bind(R.id.line_transversal_divider1)
		View line_transversal_divider1;
		@Bind(R.id.tv_readingMeterItem_lastReadNumName)
		TextView tv_readingMeterItem_lastReadNumName;
		@Bind(R.id.tv_readingMeterItem_thisReadNumName)
		TextView tv_readingMeterItem_thisReadNumName;
		@Bind(R.id.ll_readingMeterItem_layoutTurn)
		LinearLayout ll_readingMeterItem_layoutTurn;
		@Bind(R.id.tv_readingMeterItem_lastReadNumTime)
		TextView tv_readingMeterItem_lastReadNumTime;
		@Bind(R.id.line_transversal_divider3)
		View line_transversal_divider3;
		@Bind(R.id.tv_readingMeterItem_isTurnMeterContent)
		TextView tv_readingMeterItem_isTurnMeterContent;
		@Bind(R.id.rl_readingMeterItem_meterMultiplyingPower)
		RelativeLayout rl_readingMeterItem_meterMultiplyingPower;
		@Bind(R.id.et_readingMeterItem_thisReadNumContent)
		EditText et_readingMeterItem_thisReadNumContent;
		@Bind(R.id.tv_readingMeterItem_meterCodeOldContent)
		TextView tv_readingMeterItem_meterCodeOldContent;
		@Bind(R.id.line_transversal_divider2)
		View line_transversal_divider2;
		@Bind(R.id.tv_readingMeterItem_meterReadNumNewContent)
		TextView tv_readingMeterItem_meterReadNumNewContent;
		
		public ViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}

	}
}
