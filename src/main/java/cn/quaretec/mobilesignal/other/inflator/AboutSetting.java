/*
 * Shows the about_setting screen; its only interaction is the back image, which closes the
 * activity.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;

/**
 * 关于大文件填充
 */
public class AboutSetting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or back_iv would be null.
        setContentView(R.layout.about_setting);

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }
}
