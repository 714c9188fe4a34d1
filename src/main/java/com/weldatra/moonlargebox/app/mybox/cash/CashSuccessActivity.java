package com.weldatra.moonlargebox.app.mybox.cash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

/**
 * The plain success page of a cash-out waiting to be collected. It takes no extras; back and the
 * finish button close it.
 */
public class CashSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_success);
        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.backItem(finishListener).titleText("兑现成功");
        findViewById(R.id.cash_success_finish_btn).setOnClickListener(finishListener);
    }
}
