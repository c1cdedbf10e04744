package com.fenvolio.mld.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送服务类
 */
public class PushService extends JCommonService {
}
