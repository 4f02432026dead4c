package sdk.lib.internal.base;

/**
 * A screen whose content view is the progress view while it waits.
 */
public class BaseSdkActivity extends BaseActivity {
}
