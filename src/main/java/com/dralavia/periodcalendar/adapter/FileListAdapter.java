/*
 * Binds two parallel lists, paths and flags, to list rows, where flags.get(i) decides how
 * paths.get(i) is shown. Rows flagged 1 show the raw string on a red background with no delete
 * control, while every other row treats the string as a file path and shows its name, size and a
 * delete button wired to FileSelectClickListener with this adapter and the row's position. Both
 * lists must be the same length, since getCount uses paths only.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ovula.traking.R;

import java.io.File;
import java.util.ArrayList;

/**
 * ListView的适配器。用来列出显示需要显示文件列表。
 * 
 * 
 */
public final class FileListAdapter extends BaseAdapter {

	// 内容
	Context context;
	// path数组
	ArrayList<String> paths;
	// 标记位
	ArrayList<Integer> flags;

	public FileListAdapter(Context context, ArrayList<String> paths,
			ArrayList<Integer> flags) {
		this.context = context;
		this.paths = paths;
		this.flags = flags;
	}

	@Override
	public int getCount() {

		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.file_list_text, null);
		}

		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setVisibility(View.GONE);

		TextView textview = (TextView) view.findViewById(R.id.file_name);
		// 标记位为1的条目只显示文字，其余条目按文件显示并可删除
		if (flags.get(position) == 1) {

			// Each branch sets visibility, clickability and both colours again, because a recycled
			// row may have been built for the other kind of entry.
			view.findViewById(R.id.delete_layout).setVisibility(View.GONE);
			textview.setText(paths.get(position));
			view.setClickable(true);
			view.setBackgroundColor(context.getResources().getColor(
					R.color.text_color_red));
			textview.setTextColor(Color.WHITE);
		} else {
			view.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
			// The stored string is a full path, and only its last name part is displayed.
			File file = new File(paths.get(position));
			textview.setText(file.getName());

			view.setClickable(false);

			view.setBackgroundColor(Color.WHITE);
			textview.setTextColor(Color.BLACK);

			ImageButton delete = (ImageButton) view
					.findViewById(R.id.btn_delete);
			delete.setFocusable(false);
			delete.setOnClickListener(new FileSelectClickListener(this,
					position));

			TextView size = (TextView) view.findViewById(R.id.file_size);
			// Sizes use integer division and strict comparisons, so 1572864 bytes shows as 1MB,
			// 2048 as 2KB, and exactly 1024 as 1024bytes.
			if (file.length() > 1048576) {
				size.setText(file.length() / 1048576 + "MB");
			} else if (file.length() > 1024) {
				size.setText(file.length() / 1024 + "KB");
			} else {
				size.setText(file.length() + "bytes");
			}
		}

		return view;
	}

}
