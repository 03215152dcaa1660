/*
 * Receives the pull-to-refresh UI stages (reset, prepare, begin, complete) plus position changes
 * with touch state, a status byte and an indicator.
 */
package torreTec;

import zensaro.indicator.PtrIndicator;

public interface PtrUIHandler {

     void onUIReset(PtrFrameLayout frame);

     void onUIRefreshPrepare(PtrFrameLayout frame);

     void onUIRefreshBegin(PtrFrameLayout frame);

     void onUIRefreshComplete(PtrFrameLayout frame);

     void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
