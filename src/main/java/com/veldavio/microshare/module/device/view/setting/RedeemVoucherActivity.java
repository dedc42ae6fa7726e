/*
 * Screen that only supplies PlainActivity with the activity_redeem_voucher layout and the
 * redeem_voucher_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class RedeemVoucherActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_redeem_voucher; }
	protected int getTitleId() { return R.string.redeem_voucher_title; }
}
