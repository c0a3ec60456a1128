/*
 * Overrides CenterActivity's root-page hook so the activity starts with the page
 * DownloadFragment.newInstance() builds, and adds nothing else.
 */
package com.lorretra.xysdk.view;

import com.lorretra.xysdk.fragment.BaseFragment;
import com.lorretra.xysdk.fragment.DownloadFragment;

/**
 * The download QR code page on its own (floating menu).
 */
public class QRDownActivity extends CenterActivity {

    @Override
    protected BaseFragment createRootPage() {
        return DownloadFragment.newInstance();
    }
}
