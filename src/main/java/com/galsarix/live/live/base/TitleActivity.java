package com.galsarix.live.live.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valrito.u.student.R;

/**
 * A screen with a title bar above its content; the content layout (none for 0) goes into the content
 * frame before the screen binds its views.
 */
public abstract class TitleActivity extends BaseActivity {

    protected abstract void onBindViewHolder();

    protected abstract int getContentLayoutId();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title;
    }

    @Override
    protected void onViewCreated() {
        // The back control closes this screen.
        findViewById(R.id.id_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getContentLayoutId() is read twice, so it must return the same id each time.
        if (getContentLayoutId() != 0) {
            FrameLayout content = (FrameLayout) findViewById(R.id.id_title_content_layout);
            // With attachToRoot true, the inflated views go straight into the frame.
            LayoutInflater.from(this).inflate(getContentLayoutId(), content, true);
        }
        // Runs after the inflation, so the content views exist when the screen binds them.
        onBindViewHolder();
    }
}
