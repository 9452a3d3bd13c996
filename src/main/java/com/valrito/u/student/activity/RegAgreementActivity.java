/*
 * Shows the agreement layout, whose only wired control is the back arrow, which finishes the
 * activity and returns to the previous screen.
 */
package com.valrito.u.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valrito.u.student.R;

/** The user agreement that registration asks the user to accept. */
public class RegAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_agreement);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
