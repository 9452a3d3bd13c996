package com.galsarix.share.login;

import java.util.HashMap;

/** 登陆事件回调监听 */
public interface OnLoginListener {
	/**登陆的方法，返回值代表是否要继续执行。
	 * @param platform 平台名称
	 * @param res 如果需要获得用户信息，这里是相应的用户信息数据*/
	public boolean onLogin(String platform, HashMap<String, Object> res);
	
	/**如果用户不存在，会执行该方法。
	 * @param reg 这里存放的是根据用户信息自动填写的注册信息*/
	public boolean onRegister(UserInfo reg);
}
