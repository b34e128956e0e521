/*
 * Renders a list of CalendarSettings items and picks each row's look from the item's mode: mode 5
 * is a section header that isEnabled reports as not selectable, while the other handled modes show
 * a titled row whose right-hand control is hidden (0), a checkbox (1), a radio button (2), an
 * image button (4) or a text value (6). Row views are recycled through a SettingViewHolder kept in
 * the view's tag, so anything one mode sets has to be set again by the others. Checkbox and button
 * changes reach the item's own listeners through SettingCheckListener and SettingClickListener,
 * which carry the row position.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.model.CalendarSettings;

import java.util.ArrayList;

/**
 * 设置列表ListView的适配器
 * 
 * 
 */
public final class SettingListAdapter extends BaseAdapter {
	// 内容
	private Context context;
	// CalendarSettings的设置项列表
	private ArrayList<CalendarSettings> items;

	public SettingListAdapter(Context context,
			ArrayList<CalendarSettings> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 禁用标题栏
	@Override
	public boolean isEnabled(int position) {
		// Header rows (mode 5) return false so the list does not treat them as selectable items;
		// every other mode is enabled.
		return !(items.get(position).getMode() == 5);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SettingViewHolder holder;
		View view;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// 使用LayoutInflater解析ListView单个条目的布局，获得一个View对象
			view = inflater.inflate(R.layout.setting_list_item_subtitle, null);

			// 建一个ViewHolder对象，保存各子View的引用
			// 利用Tag存储（setTag()），下次利用getTag()取出
			// 这样就不必每次再用findViewById查找子View
			holder = new SettingViewHolder(this);
			holder.subTitleLayout = (RelativeLayout) view
					.findViewById(R.id.sub_title_layout);
			holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.item_layout);
			holder.item = (TextView) view.findViewById(R.id.item);
			holder.itemDetailKey = (TextView) view
					.findViewById(R.id.item_detail_key);
			holder.itemDetailDescription = (TextView) view
					.findViewById(R.id.item_detail_description);
			holder.itemButtonLayout = (RelativeLayout) view
					.findViewById(R.id.item_button_layout);
			holder.itemRadio = (RadioButton) view.findViewById(R.id.item_radio);
			holder.itemCheckbox = (CheckBox) view
					.findViewById(R.id.item_checkbox);
			holder.itemButton = (ImageButton) view
					.findViewById(R.id.item_button);
			holder.itemText = (TextView) view.findViewById(R.id.item_text);
			holder.itemDivider = (ImageView) view
					.findViewById(R.id.item_devider);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled row already carries its holder in the tag, set when the row was first
			// inflated.
			holder = (SettingViewHolder) view.getTag();
		}

		// 获取该位置的数据记录
		CalendarSettings item = items.get(position);
		// 如果模式为5-划分栏
		if (item.getMode() == 5) {
			// Header rows hide the whole item layout and show only the subtitle text.
			holder.subTitleLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.subTitle.setText(item.getNameText());
		} else {
			// 从holder中获取之前保存的View对象中的子对象的应用
			holder.subTitleLayout.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			if (item.isActive()) {
				holder.itemDivider.setVisibility(View.VISIBLE);
			} else
				holder.itemDivider.setVisibility(View.GONE);

			// 禁用掉radiobutton的点击效果，让其随着外层一起变化
			holder.itemRadio.setClickable(false);
			holder.itemRadio.setFocusable(false);
			holder.itemRadio.setFocusableInTouchMode(false);
			// 复选框与按钮只在isLocked()为真时可点击
			if (item.isLocked()) {
				holder.itemCheckbox.setClickable(true);
				holder.itemButton.setClickable(true);
			} else {
				holder.itemCheckbox.setClickable(false);
				holder.itemButton.setClickable(false);
			}

			holder.itemCheckbox.setFocusable(false);
			holder.itemCheckbox.setFocusableInTouchMode(false);
			holder.itemButton.setFocusable(false);
			holder.itemButton.setFocusableInTouchMode(false);

			// 各项公共文本和显示状态的设置
			holder.item.setText(item.getNameText());
			// An empty data text hides the detail key; mode 6 later hides that view anyway and
			// moves the text to itemText.
			String detailKey = item.getDataText();
			if (!detailKey.equals("")) {
				holder.itemDetailKey.setVisibility(View.VISIBLE);
				holder.itemDetailKey.setText(detailKey);
			} else
				holder.itemDetailKey.setVisibility(View.GONE);
			String detailDescription = item.getExtraText();
			if (!detailDescription.equals("")) {
				holder.itemDetailDescription.setVisibility(View.VISIBLE);
				// The extra text is parsed as HTML, so tags in it render as styling rather than as
				// literal text.
				holder.itemDetailDescription.setText(Html
						.fromHtml(detailDescription));
			} else
				holder.itemDetailDescription.setVisibility(View.GONE);
			// Level 0 puts icon_new after the title with 4 pixels of padding; otherwise a done
			// item gets icon_video before the title with 10 pixels, and any other item has its
			// drawables cleared so a recycled row loses earlier icons.
			if (item.getLevel() == 0) {
				holder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_new, 0);
				holder.item.setCompoundDrawablePadding(4);
			} else {
				if (item.isDone()) {
					holder.item.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_video, 0, 0, 0);
					holder.item.setCompoundDrawablePadding(10);
				} else {
					holder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
					holder.item.setCompoundDrawablePadding(0);
				}
			}

			// 按模式设置右侧控件
			switch (item.getMode()) {
			// 空按钮
			case 0:
				holder.itemButtonLayout.setVisibility(View.GONE);
				break;
			// 复选框模式
			case 1: {
				holder.itemButtonLayout.setVisibility(View.VISIBLE);
				holder.itemCheckbox.setVisibility(View.VISIBLE);
				// The listener is removed before setChecked, so restoring the stored state on a
				// recycled row does not call the previous item's listener.
				holder.itemCheckbox.setOnCheckedChangeListener(null);
				holder.itemCheckbox.setChecked(item.isFlag());
				// 设置listener
				if (item.isLocked()) {
					// The listener is set only for locked items. Any listener from an earlier
					// item was cleared above.
					holder.itemCheckbox
							.setOnCheckedChangeListener(new SettingCheckListener(
									this, item, position));
				}

				holder.itemRadio.setVisibility(View.GONE);

				holder.itemButton.setVisibility(View.GONE);
				holder.itemText.setVisibility(View.GONE);
				break;
			}
			// RadioButton模式
			case 2: {
				holder.itemButtonLayout.setVisibility(View.VISIBLE);
				holder.itemCheckbox.setVisibility(View.GONE);

				holder.itemRadio.setVisibility(View.VISIBLE);
				// The radio is not clickable, so it only mirrors isFlag() each time the row is
				// bound.
				holder.itemRadio.setChecked(item.isFlag());

				holder.itemButton.setVisibility(View.GONE);
				holder.itemText.setVisibility(View.GONE);
				break;
			}

			case 4: {

				holder.itemButtonLayout.setVisibility(View.VISIBLE);
				holder.itemCheckbox.setVisibility(View.GONE);
				holder.itemRadio.setVisibility(View.GONE);

				// 按钮
				// 设置listener
				holder.itemButton.setVisibility(View.VISIBLE);
				// getIndex() is used here as a drawable resource id for the button image.
				holder.itemButton.setImageResource(item.getIndex());
				if (item.isLocked()) {
					// A click is passed on with this row's position to the item's int listener.
					holder.itemButton
							.setOnClickListener(new SettingClickListener(this,
									item, position));
				}

				holder.itemText.setVisibility(View.GONE);
				break;
			}
			case 6: {
				holder.itemButtonLayout.setVisibility(View.VISIBLE);
				holder.itemCheckbox.setVisibility(View.GONE);
				holder.itemRadio.setVisibility(View.GONE);

				holder.itemButton.setVisibility(View.GONE);
				// Mode 6 shows the data text in itemText on the right instead of in itemDetailKey,
				// so the key view is hidden again after being set above.
				holder.itemDetailKey.setVisibility(View.GONE);
				if (!detailKey.equals("")) {
					holder.itemText.setVisibility(View.VISIBLE);
					holder.itemText.setText(detailKey);
				} else {
					holder.itemText.setVisibility(View.GONE);
				}
				break;
			}
			default: {
				break;
			}
			}
		}

		// 设置图标
		if (item.getCount() != 0) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(item.getCount());
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		return view;
	}

}
