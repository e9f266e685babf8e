package com.rennevan.hangye.config2;

import com.rennevan.hangye.app.MainApp;

/**
 * Static initializers run from top to bottom, so baseUrl and openUrl must stay declared above the
 * fields that concatenate them. These values come from method calls, so they are not compile-time
 * constants and are not inlined into callers. Each field is computed once, on first use of this
 * class, and never recomputed, so a later change to the underlying property or metadata does not
 * affect it. MainApp must already be able to answer getPropertyUtf8 and getMetaData at that
 * moment. If either call throws, class initialization fails with ExceptionInInitializerError, and
 * every later access fails with NoClassDefFoundError.
 */
public final class ApiUrls {
	/** 基本地址 */
	public static final String baseUrl = MainApp.getPropertyUtf8("WEB_SITE",
			"http://203.0.113.10");
	/** 应用信息地址 */
	public static final String appInfoUrl = baseUrl + "/Api/getAppInfo";
	/** 分享地址 */
	public static final String shareUrl = baseUrl + "/Api/share";
	/** 登录地址 */
	public static final String loginUrl = baseUrl + "/Api/login";
	/** 手机注册地址 */
	public static final String mobileRegUrl = baseUrl + "/Api/MobileReg";
	/** 注册向手机发送短信验证码地址 */
	public static final String sendMobileRegUrl = baseUrl + "/Api/sendMobileReg";
	/** 忘记密码重置密码地址 */
	public static final String resetPasswordUrl = baseUrl
			+ "/Api/resetPassword";
	/** 忘记密码向手机发送短信验证码地址 */
	public static final String sendPasswordUrl = baseUrl + "/Api/sendPassword";
	/** 上传图片 */
	public static final String uploadPicUrl = baseUrl + "/Api/uploadPic";
	/** 资讯点赞地址 */
	public static final String likeAddUrl = baseUrl + "/Api/likeAdd";
	/** 产品地区 */
	public static final String goodsAreaUrl = baseUrl + "/Api/goodsArea";
	/** 地区企业 */
	public static final String areaUserUrl = baseUrl + "/Api/areaUser";
	/** 产品栏目 */
	public static final String goodCatelogsUrl = baseUrl + "/Api/goodCatelogs";
	/** 获取Top资讯地址 */
	public static final String getTopListUrl = baseUrl + "/Api/getTopList";
	/** 获取Down资讯地址 */
	public static final String getDownListUrl = baseUrl + "/Api/getDownList";
	/** 获取某栏目资讯地址 */
	public static final String getCatalogNewsUrl = baseUrl
			+ "/Api/getCatalogNews";
	/** 获取所有栏目地址 */
	public static final String getAllCatalogUrl = baseUrl + "/Api/getAllCatalog";
	/** 搜索资讯地址 */
	public static final String searchNewsUrl = baseUrl + "/Api/searchNews";
	/** 获取资讯具体内容地址 */
	public static final String getDisplayUrl = baseUrl + "/Api/getDisplay";
	/** 获取产品类别地址 */
	public static final String goodsPCatalogUrl = baseUrl + "/Api/goodsPCatalog";
	/** 获取产品分类地址 */
	public static final String goodsSCatalogUrl = baseUrl + "/Api/goodsSCatalog";
	/** 搜索供应信息地址 */
	public static final String searchSellGoodsUrl = baseUrl
			+ "/Api/searchSellGoods";
	/** 搜索求购信息 */
	public static final String searchNeedGoodsUrl = baseUrl
			+ "/Api/searchNeedGoods";
	/** 买方订单添加地址 */
	public static final String needOrderAddUrl = baseUrl + "/Api/needOrderAdd";
	/** 卖方订单添加地址 */
	public static final String sellOrderAddUrl = baseUrl + "/Api/sellOrderAdd";
	/** 商家栏目 */
	public static final String userCatalogUrl = baseUrl + "/Api/userCatalog";
	/** 二级栏目 */
	public static final String userSCatalogUrl = baseUrl + "/Api/userSCatalog";
	/** 商家用户列表 Api */
	public static final String userCatalogListUrl = baseUrl
			+ "/Api/userCatalogList";
	/** 商家用户具体信息界面 Api */
	public static final String userInfoUrl = baseUrl + "/Api/userInfo";
	/** 商家用户具体信息 Api 2 */
	public static final String userInfo2Url = baseUrl + "/Api/userInfo2";
	/** 用户产品信息地址 */
	public static final String userProductsUrl = baseUrl + "/Api/userProducts";
	/** 招聘信息列表地址 */
	public static final String hireListUrl = baseUrl + "/Api/hireList";
	/** 商家留言 Api */
	public static final String messageUrl = baseUrl + "/Api/message";
	/** 商家留言提交 Api */
	public static final String messageAddUrl = baseUrl + "/Api/messageAdd";
	/** 产品图片 Api */
	public static final String productPicUrl = baseUrl + "/Api/productPic";

	/******************** 卖家数据提交 ************************/
	/** 卖家提交公司概述 */
	public static final String updateAboutUrl = baseUrl + "/Api/updateAbout";
	/** 卖家提交经营范围 */
	public static final String updateRoundUrl = baseUrl + "/Api/updateRound";
	/** 卖家提交地址信息 */
	public static final String updateLocationUrl = baseUrl
			+ "/Api/updateLocation";
	/** 卖家提交联系方式 */
	public static final String updateConnectUrl = baseUrl + "/Api/updateConnect";
	/** 修改基本信息 */
	public static final String userInfoEditUrl = baseUrl + "/Api/userInfoEdit";

	/******************** 消息中心 ************************/
	/** 消息管理页面接口 */
	public static final String adminMessageUrl = baseUrl + "/Api/adminMessage";
	/** 回信息接口 */
	public static final String messageBackUrl = baseUrl + "/Api/messageBack";
	/** 删除消息接口 */
	public static final String messageDeleteUrl = baseUrl + "/Api/messageDelete";

	/******************** 我的供应信息 ************************/
	/** 我的供应信息 */
	public static final String userSellListUrl = baseUrl + "/Api/userSellList";
	/** 信息添加接口 */
	public static final String sellAddUrl = baseUrl + "/Api/sellAdd";
	/** 修改供求产品接口 */
	public static final String sellEditUrl = baseUrl + "/Api/sellEdit";
	/** 删除供求产品接口地址 */
	public static final String sellDeleteUrl = baseUrl + "/Api/sellDelete";
	/** 我的供应信息详情页面接口 */
	public static final String sellDetailUrl = baseUrl + "/Api/sellDetail";
	/** 供求产品单张图片删除接口地址 */
	public static final String sellPicDeleteUrl = baseUrl + "/Api/sellPicDelete";

	/******************** 我的求购信息 ************************/
	/** 我的求购信息 */
	public static final String userNeedListUrl = baseUrl + "/Api/userNeedList";
	/** 求购信息添加接口 */
	public static final String needAddUrl = baseUrl + "/Api/needAdd";
	/** 求购信息修改接口 */
	public static final String needEditUrl = baseUrl + "/Api/needEdit";
	/** 求购信息删除地址 */
	public static final String needDeleteUrl = baseUrl + "/Api/needDelete";

	/******************** 人才招聘 ************************/
	/** 人才招聘添加 Api */
	public static final String hireAddUrl = baseUrl + "/Api/hireAdd";
	/** 删除人才招聘 Api */
	public static final String hireDeleteUrl = baseUrl + "/Api/hireDelete";
	/** 修改人才招聘 Api */
	public static final String hireEditUrl = baseUrl + "/Api/hireEdit";

	/******************** 订单管理 ************************/
	/** 买方订单列表 */
	public static final String buyerOrderListUrl = baseUrl + "/Api/buyerOrderList";
	
	/** 求购订单列表接口 */
	public static final String needOrderListUrl = baseUrl + "/Api/needOrderList";
	
	/** 删除卖方订单信息地址 */
	public static final String sellOrderDeleteUrl = baseUrl + "/Api/sellOrderDelete";
	
	/** 删除买方订单信息地址 */
	public static final String needOrderDeleteUrl = baseUrl + "/Api/needOrderDelete";
	
	/******************** 我的收藏 ************************/
	/** 我的收藏页面接口 */
	public static final String likeListUrl = baseUrl + "/Api/likeList";
	/** 删除我的收藏接口地址 */
	public static final String likeDeleteUrl = baseUrl + "/Api/likeDelete";
	
	/** 获得用户订单未查看数量 */
	public static final String orderUnSeeUrl = baseUrl + "/Api/orderUnSee";
	/** 添加产品 */
	public static final String productAddUrl = baseUrl + "/Api/productAdd";
	/** 编辑产品 */
	public static final String productEditUrl = baseUrl + "/Api/productEdit";
	/** 删除产品 */
	public static final String productDeleteUrl = baseUrl + "/Api/productDelete";
	/** 删除产品图片地址 */
	public static final String productPicDeleteUrl = baseUrl + "/Api/productPicDelete";
	
	/******************** 关于我们 ************************/
	/** 开放平台地址 */
	public static final String openUrl = MainApp.getPropertyUtf8("OPEN_SITE",
			"http://api.open.example");
	/** 关于我们 Api 地址 */
	public static final String aboutInfoUrl = openUrl + "/app/getAboutInfo.do?tenantid="
			+ MainApp.getMetaData("CHANNEL_ID") + "&systype=android";
	/** 更新检测 Api 地址 */
	public static final String updateVersionUrl = openUrl + "/app/getUpdateVersion.do?tenantid="
			+ MainApp.getMetaData("CHANNEL_ID") + "&systype=android";
}
