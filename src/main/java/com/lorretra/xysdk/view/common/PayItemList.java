/*
 * Builds a shared static array of five payment options, each pairing a drawable looked up by name
 * with a label and a type code.
 */
package com.lorretra.xysdk.view.common;

import android.content.Context;

import com.lorretra.xysdk.bean.PayItem;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ResUtils;

public class PayItemList {
	/**
	 * Stays null until initPayitemList runs, and each call replaces the array with new items.
	 */
	public static PayItem[] payItems ;
	public static void initPayitemList(){
		// AppContext.context must be set before this call; its application context resolves the
		// drawable ids.
		Context context = AppContext.context.getApplicationContext();

		// each item: icon, label, pay type
		payItems = new PayItem[]{
				new PayItem(
				   ResUtils.getDrawableId(context, "xysdk_pay_icon" ) ,
				   "支付宝扫码支付",
				   2
				 ),
				 new PayItem(
						   ResUtils.getDrawableId(context, "xysdk_wechat_qr" ) ,
						   "微信扫码支付",
						   2
				  ),
				  new PayItem(
					   ResUtils.getDrawableId(context, "xysdk_alipay" ) ,
					   "支付宝",
					   0
					 ),
				  new PayItem(
						   ResUtils.getDrawableId(context, "xysdk_unionpay" ) ,
						   "银联手机支付",
						   0
				  ),
				  new PayItem(
						   ResUtils.getDrawableId(context, "xysdk_wechatpay" ) ,
						   "微信支付",
						   1
				  )
		};
	}
}
