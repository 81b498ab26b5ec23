package com.bellatia.calc.discount.ui.dday;

import android.os.Handler;
import android.os.Message;

import com.bellatia.calc.discount.log.DebugLog;

/**
 * Polls until the formula view has a width, then adjusts its layout.
 */
final class ControlSizeHandler extends Handler {

	final CalculatorFragment fragment;
	
	ControlSizeHandler(CalculatorFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == fragment.sizeCheckMessage) {
			// Gives up once sizeCheckCount is above 3, which caps the retries.
			if (fragment.sizeCheckCount > 3)
				return;
				
			// retry until the view has been laid out
			if (fragment.formulaView.getWidth() == 0) {
				DebugLog.logInfo("CalculatorFragment", "handleMessage, MSG_CHECK_CONTROL_SIZE");
				// Checks again after 10 ms and counts the attempt in sizeCheckCount.
				fragment.refreshHandler.sendEmptyMessageDelayed(fragment.sizeCheckMessage, 10);
				++fragment.sizeCheckCount;
			} else {
				fragment.formulaView.resizeText();
			}
		}
		super.handleMessage(msg);
	}
	
} // class ControlSizeHandler
