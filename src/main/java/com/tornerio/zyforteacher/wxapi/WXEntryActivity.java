package com.tornerio.zyforteacher.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 监听微信通信的页面
 */
public class WXEntryActivity extends WXCallbackActivity {
}
