/*
 * A single callback that receives the whole entered code at once, not digit by digit.
 */
package app.core.base.ui.listener;

/**
 * Told when every slot of an OtpView is filled.
 */
public interface OtpCompleteListener {

    void onComplete(String code);
}
