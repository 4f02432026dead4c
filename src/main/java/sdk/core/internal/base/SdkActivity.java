/*
 * Its finishSetup just runs initLoading, hiding any llProgress overlay.
 */
package sdk.core.internal.base;

import sdk.lib.internal.base.BaseActivity;

public class SdkActivity extends BaseActivity {

    public void finishSetup() {
        initLoading();
    }
}
