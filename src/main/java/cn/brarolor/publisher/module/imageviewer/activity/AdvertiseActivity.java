/*
 * Activity whose onCreate runs the base setup and then reads the "url" string extra from the
 * launching intent.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.brarolor.publisher.common.activity.BaseActivity;

/**
 * 广告查看器
 */
public class AdvertiseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
    }

}
