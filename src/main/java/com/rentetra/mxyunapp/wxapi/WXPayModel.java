/*
 * Plain holder of the WeChat pay request fields as public strings.
 */
package com.rentetra.mxyunapp.wxapi;

//微信支付参数
public class WXPayModel {
    public String PartnerId;
    public String PrepayId;
    public String NonceStr;
    public String TimeStamp;
    public String PackageValue;
    public String Sign;
}
