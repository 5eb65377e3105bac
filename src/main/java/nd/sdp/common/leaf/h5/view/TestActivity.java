package nd.sdp.common.leaf.h5.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

import nd.spd.common.leaf.h5.R;

/**
 * Offers a manual entry screen for any page address. The last address entered is kept in this
 * activity's private preferences and prefilled on the next open. Submitting opens the address with
 * a parameter appended that asks for a back button.
 */
public class TestActivity extends Activity {

    EditText addressInput;

    SharedPreferences prefs;

    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        addressInput = findViewById(R.id.et_address);

        prefs = getPreferences(Context.MODE_PRIVATE);

        // Nothing is prefilled when no address has been saved yet or the saved one is empty.
        String address = prefs.getString("address", null);
        if (!TextUtils.isEmpty(address)) {
            addressInput.setText(address);
        }

        Button btnAction = findViewById(R.id.btn_action);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });
    }

    /**
     * Trimmed empty input only shows a toast. The address is saved before navigating, and apply
     * writes it asynchronously.
     */
    void submitAddress() {
        final String address = addressInput.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请输入跳转地址", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("address", address);
            editor.apply();

            String url;
            int index = address.indexOf('?');
            if (index > 0) {
                url = address + "&_maf_left_button=back";
            } else {
                url = address + "?_maf_left_button=back";
            }
            AppFactory.instance().goPage(this, url);
        }
    }

}
