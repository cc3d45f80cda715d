/*
 * Full-screen activity with no title bar that passes itself to PlatformAdapter.initLogo when
 * created.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import java.util.Properties;

public class SplashActivity extends Activity {
    private Activity mActivity;
    private Properties mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        
        // The window feature must be requested before any content is set, so it comes right after
        // super.onCreate.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PlatformAdapter.initLogo(mActivity);
    }
    

}
