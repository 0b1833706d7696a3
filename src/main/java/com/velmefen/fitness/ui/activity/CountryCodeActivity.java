/*
 * Shows the country code list and returns the chosen row to a listener supplied by the caller.
 * enterActivity stores the listener and starts the screen, and onCreate resets the controller's
 * list to its defaults and displays it. Each search edit swaps in a filtered list. A tap on a
 * selectable row reports its Chinese name and code, then the screen finishes.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.adapter.MyCountryCodeAdapter;
import com.velmefen.fitness.component.controller.CountryCodeController;
import com.velmefen.fitness.persistence.model.MyCountryCodeModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * 选择国家区号：按首字母分组的列表（assets/country_code.json），可按中文、拼音或区号搜索。
 */
public class CountryCodeActivity extends BaseActivity {

    /**
     * Held statically because the callback is passed outside the Intent. Each enterActivity call
     * overwrites it, and it may be null.
     */
    private static CountryCodeController.OnCountryCodeListener mListener;
    private ListView listView;
    /**
     * The list the current adapter was built from. Tapped positions are looked up in it, so it
     * must change together with the adapter, as show does.
     */
    private List<MyCountryCodeModel> mShowList;

    public static void enterActivity(Context context, CountryCodeController.OnCountryCodeListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, CountryCodeActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_country_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("选择国家和地区");
        final CountryCodeController controller = CountryCodeController.getInstance(getApplicationContext());
        // The shared controller's list is reset to the defaults every time this screen opens, and
        // an empty query reads that same list back.
        controller.mMyCountryCodeModels = controller.getDefaultCountryCodeModels();
        listView = (ListView) findViewById(R.id.listview);
        show(controller.mMyCountryCodeModels);
        ((EditText) findViewById(R.id.edit_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // An empty or all-space query restores the full list. Any other query is
                // upper-cased first, so typing "zg" passes "ZG" to the filter.
                show(text.length() == 0 ? controller.mMyCountryCodeModels
                        : controller.getFillSearchCountryCodeData(text.toUpperCase(), true));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCountryCodeModel model = mShowList.get(position);
                // Only rows of type 2 can be chosen. A tap on any other row does nothing and keeps
                // the screen open.
                if (model.country_code_type != 2)
                    return;
                if (mListener != null)
                    mListener.OnCountryCodeFinish(model.country_code_zh_name, model.country_code);
                finish();
            }
        });
    }

    private void show(List<MyCountryCodeModel> list) {
        mShowList = list;
        listView.setAdapter(new MyCountryCodeAdapter(this, list));
    }
}
