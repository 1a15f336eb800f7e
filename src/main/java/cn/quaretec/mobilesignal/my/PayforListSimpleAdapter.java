/*
 * Extends SimpleAdapter to colour each row's payment-result text after the normal binding. Text
 * equal to the pay_result_success_str resource gets pay_success_color, and any other text gets
 * login_error_info_color. It depends on PayforList putting that exact localized string under
 * result_str.
 */
package cn.quaretec.mobilesignal.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PayforListSimpleAdapter extends SimpleAdapter {
    private Context context;

    public PayforListSimpleAdapter(Context context, ArrayList<HashMap<String, String>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView binds the row first, so the text read next belongs to this position even
        // when convertView is a recycled row. Both branches set a colour, so a reused view never
        // keeps the previous row's colour.
        View view = super.getView(position, convertView, parent);
        TextView tv = (TextView) view.findViewById(R.id.pay_result_listview);
        String s = tv.getText().toString();
        if (s.equals(context.getString(R.string.pay_result_success_str))){
            tv.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.pay_success_color,null));
        }else {
            tv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.login_error_info_color,null));
        }
        return view;

    }
}
