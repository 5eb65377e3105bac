// Stand-in for the host's location-search page (cmp://com.nd.social.lbs/SearchLocation), which cannot be had: the
// user types a place's title, address, city code and coordinates, and OK gives them back as the page's result
// (extras title, address, city_code; latitude and longitude as doubles).
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LocationPickerActivity extends Activity {

    public static final String EXTRA_KEYWORD = "keyword";

    EditText title;
    EditText address;
    EditText cityCode;
    EditText latitude;
    EditText longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择位置");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = field(root, "名称", InputType.TYPE_CLASS_TEXT);
        title.setText(getIntent().getStringExtra(EXTRA_KEYWORD));
        address = field(root, "地址", InputType.TYPE_CLASS_TEXT);
        cityCode = field(root, "城市编码", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitude = field(root, "纬度", number);
        longitude = field(root, "经度", number);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    EditText field(LinearLayout root, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        root.addView(field);
        return field;
    }

    /** Gives the typed place back; coordinates that are not numbers are left out. */
    void pick() {
        Intent result = new Intent()
                .putExtra("title", title.getText().toString())
                .putExtra("address", address.getText().toString())
                .putExtra("city_code", cityCode.getText().toString());
        try {
            result.putExtra("latitude", Double.parseDouble(latitude.getText().toString()));
            result.putExtra("longitude", Double.parseDouble(longitude.getText().toString()));
        } catch (NumberFormatException e) {
            // no coordinates typed
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
