/*
 * Collects feedback text and a contact address, hands non-blank feedback to PhpUpSuggest for
 * upload when Utils.isNet reports a connection, and otherwise shows a toast. A separate label
 * opens a mail composer addressed to the myemail string resource, and the back image closes the
 * screen. All three handlers use OnSingleClickListener, and both fields are re-read on every send
 * click, so edits made after a failed attempt are picked up.
 */
package cn.quaretec.mobilesignal.my;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.php.PhpUpSuggest;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.Utils;

public class MySuggest extends AppCompatActivity {

    private static final String TAG = "MySuggest";
    private EditText et_suggest;
    private EditText et_mail;
    private String suggestContent;
    private String mailContent;
    private TextView mailtome_tv;
    private ImageView back_iv;
    private Button bt_suggest_sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysuggest);

        et_suggest=(EditText) findViewById(R.id.et_suggest);
        bt_suggest_sent=(Button)findViewById(R.id.bt_suggest_sent);
        et_mail=(EditText)findViewById(R.id.et_mail);
        back_iv=(ImageView) findViewById(R.id.back_iv);
        mailtome_tv=(TextView) findViewById(R.id.mailtome_tv);

        // Both fields are trimmed before the check, so feedback made only of spaces counts as
        // blank and no upload starts. The mail text is passed on as is, even when empty, since
        // nothing checks it.
        bt_suggest_sent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                suggestContent=et_suggest.getText().toString().trim();
                mailContent=et_mail.getText().toString().trim();
                if(TextUtils.isEmpty(suggestContent)){
                    Toast.makeText(MySuggest.this,getString(R.string.toast_suggest_blank),Toast.LENGTH_LONG).show();
                }else{
                    if(Utils.isNet(MySuggest.this)) {
                        new PhpUpSuggest(MySuggest.this,suggestContent,mailContent).upPost();
                    }else{
                        Toast.makeText(MySuggest.this,getString(R.string.toast_suggest_no_network),Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        mailtome_tv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // ACTION_SENDTO with a mailto URI offers only apps that handle mail. When none is
                // installed, startActivity throws ActivityNotFoundException, which is caught so
                // the tap does nothing instead of crashing the screen.
                Uri uri = Uri.parse("mailto:"+getString(R.string.myemail));
                Intent intentSend = new Intent(Intent.ACTION_SENDTO, uri);
                try{
                    startActivity(intentSend);
                }catch(ActivityNotFoundException e){
                    // no mail app installed, ignore
                }
            }
        });

        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
