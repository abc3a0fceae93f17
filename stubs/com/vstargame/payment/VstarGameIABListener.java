/*
 * Stand-in for the VstarGame SDK's billing listener.
 */
package com.vstargame.payment;

import com.vstargame.define.GPOrder;

public interface VstarGameIABListener {
    void onPayType(int i);
    void paymentFailed(String s);
    void otherPaymentFinish();
    void setupHelperFailed();
    void paymentStart(String s);
    void paymentSuccess(GPOrder gpOrder);
}
