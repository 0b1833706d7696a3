/*
 * Binds a list of Achievement entries to rows of jl_achieve_list_item. Each row shows the name, an
 * amount text, and a calorie figure. The amount text is a prefix picked by getTime() (1 to 4) and
 * getType(), followed by the unit number and the unit name. The calorie figure starts with a red
 * plus for type 1 and a red minus for any other type. Rows are recycled through a ViewHolder
 * stored as the view's tag. The adapter keeps the caller's list itself, so changes to that list
 * show up once the adapter is notified.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;

import java.math.BigDecimal;
import java.util.List;

public class AchieveAdapter extends BaseAdapter {

	private Activity activity;
	private List<Achievement> list;

	/**
	 * The list is kept by reference, so a null list makes getCount throw.
	 */
	public AchieveAdapter(Activity activity, List<Achievement> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated with a null parent only when no recycled view is passed in, and its
		// holder is tagged so later binds skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.jl_achieve_list_item, null);
			holder.init(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Achievement data = list.get(position);

		// Appending "" turns a null name into the text "null" instead of failing.
		holder.tx_action.setText(data.getName() + "");
		// A time outside 1 to 4 matches no case, so tx_unit is not set and a recycled row keeps
		// the text from the item it showed before.
		switch (data.getTime()) {
		case 1:
			if (data.getType() == 1) {
				// For type 1 the number is printed and split on the dot, and a zero fraction is
				// dropped: 2.0 prints as "2.0", splits into "2" and "0", and shows as 2, while 2.5
				// stays 2.5.
				String str = String.valueOf(data.getUnit_number());
				String[] strings = str.split("\\.");
				if(Integer.valueOf(strings[1])==0)
					holder.tx_unit.setText("早餐"+Integer.valueOf(strings[0])+data.getUnit_name());
				else
					holder.tx_unit.setText("早餐"+data.getUnit_number()+data.getUnit_name());
			} else{
				// Other types go through BigDecimal.intValue, which cuts off the fraction instead
				// of rounding, so 2.7 shows as 2.
				BigDecimal data_decimal= new BigDecimal(data.getUnit_number());
				int data_int = data_decimal.intValue();
				holder.tx_unit.setText("早上" + data_int+ data.getUnit_name());
                    
			}
			break;
		case 2:
			if (data.getType() == 1) {
				String str = String.valueOf(data.getUnit_number());
				String[] strings = str.split("\\.");
				if(Integer.valueOf(strings[1])==0)
					holder.tx_unit.setText("午餐"+Integer.valueOf(strings[0])+data.getUnit_name());
				else
					holder.tx_unit.setText("午餐"+data.getUnit_number()+data.getUnit_name());
			} else{
				BigDecimal data_decimal= new BigDecimal(data.getUnit_number());
				int data_int = data_decimal.intValue();
				holder.tx_unit.setText("中午" + data_int+ data.getUnit_name());
                    
			}
			break;
		case 3:
			if (data.getType() == 1) {
				String str = String.valueOf(data.getUnit_number());
				String[] strings = str.split("\\.");
				if(Integer.valueOf(strings[1])==0)
					holder.tx_unit.setText("晚餐"+Integer.valueOf(strings[0])+data.getUnit_name());
				else
					holder.tx_unit.setText("晚餐"+data.getUnit_number()+data.getUnit_name());
			} else{
				BigDecimal data_decimal= new BigDecimal(data.getUnit_number());
				int data_int = data_decimal.intValue();
				holder.tx_unit.setText("下午" +data_int+ data.getUnit_name());
                    
			}
			break;
		case 4:
			if (data.getType() == 1) {
				String str = String.valueOf(data.getUnit_number());
				String[] strings = str.split("\\.");
				if(Integer.valueOf(strings[1])==0)
					holder.tx_unit.setText("宵夜"+Integer.valueOf(strings[0])+data.getUnit_name());
				else
					holder.tx_unit.setText("宵夜"+data.getUnit_number()+data.getUnit_name());
			} else{
				BigDecimal data_decimal= new BigDecimal(data.getUnit_number());
				int data_int = data_decimal.intValue();
				holder.tx_unit.setText("晚上" + data_int+ data.getUnit_name());
			}
			break;
		}
		// Html.fromHtml renders the font tag, so only the sign is red and the calorie number keeps
		// the view's own color.
		if(data.getType()==1){
			holder.tx_calorie.setText(Html.fromHtml("<font color=red>+</font>"+String.valueOf(data.getCalories())));
		}else
			holder.tx_calorie.setText(Html.fromHtml("<font color=red>-</font>"+String.valueOf(data.getCalories())));
		return convertView;
	}

	/**
	 * Caches the three text views of one row so that they are looked up only once for each
	 * inflated view.
	 */
	class ViewHolder {
		
		TextView tx_action;
		TextView tx_calorie;
		TextView tx_unit;
        void init(View view) {
			tx_action = (TextView) view.findViewById(R.id.tx_action);
			tx_calorie = (TextView) view.findViewById(R.id.tx_calorie);
			tx_unit = (TextView) view.findViewById(R.id.tx_unit);
		}
	}

}
