/*
 * Holds the string paths under which screens are registered with ARouter, passed to jumpActivity
 * in the activity and fragment bases to open a screen. Each path has two segments: the first, /aty
 * or /fmt, is the ARouter group, with /aty used for activities and /fmt for fragments, and the
 * second names the screen. A string here must match the path declared on the target's @Route
 * annotation exactly, or navigation finds no route. Each value appears once in this class.
 */
package com.belvito.app.arouter;

public class ARouterPath {

    /**
     * Activity route in the /aty group; like the other paths it is lower case with underscores
     * between words.
     */
    public static final String AboutAty = "/aty/about";
    /**
     * 大图显示
     */
    public static final String BigPicAty = "/aty/big_pic";
    /**
     * Fragment route, grouped under /fmt with HomeFmt, HouseFmt, MessageFmt and MyFmt.
     */
    public static final String CustomerFmt = "/fmt/customer";
    /**
     * 动态
     */
    public static final String DongTaiActivity = "/aty/dong_tai";
    /**
     * 现场信息
     */
    public static final String RealTimeInfoDetailActivity = "/aty/real_time_info";
    /**
     * Activity route in the /aty group; the second segment is the constant name in lower case.
     */
    public static final String HZNewHouseActivity = "/aty/hz_new_house";
    /**
     * 首页
     */
    public static final String HomeFmt = "/fmt/home";


    /**
     * 新房首页
     */
    public static final String HouseFmt = "/fmt/house";
    /**
     * 登入界面
     */
    public static final String LoginAty = "/aty/login";
    /**
     * 主页fragment
     */
    public static final String MainFragmentAty = "/aty/main_fragment";
    /**
     * 消息
     */
    public static final String MessageFmt = "/fmt/message";
    /**
     * 更多经纪人
     */
    public static final String MoreAgentActivity = "/aty/more_agent";
    /**
     * 全部户型
     */
    public static final String MoreHuXingActivity = "/aty/more_hu_xing";
    /**
     * 更多门店
     */
    public static final String MoreShopAty = "/aty/more_shop";
    /**
     * 我的
     */
    public static final String MyFmt = "/fmt/my";
    /**
     * 我的出售/出租
     */
    public static final String MySaleRentActivity = "/aty/my_sale_rent";
    /**
     * 新房列表
     */
    public static final String NewHouseActivity = "/aty/new_house";
    /**
     * 新房详情
     */
    public static final String NewHouseDetailsActivity = "/aty/new_house_details";
    /**
     * 新房条件筛选搜索结果界面
     */
    public static final String NewHouseSearchResultActivity = "/aty/new_house_search_result";
    /**
     * 最新资讯
     */
    public static final String NewInformationActivity = "/aty/new_information";
    /**
     * 启动页
     */
    public static final String LauncherAty = "/aty/launcher";
    /**
     * 地图找房
     */
    public static final String MapActivity = "/aty/map";
    /**
     * Activity route; the path splits the name at each capital letter with underscores, giving
     * m_agent_web.
     */
    public static final String MAgentWeb = "/aty/m_agent_web";
    /**
     * 重置密碼
     */
    public static final String ResetPasswordAty = "/aty/reset_password";
    /**
     * 出租详情
     */
    public static final String RentDetailsActivity = "/aty/rent_details";
    /**
     * 出租列表
     */
    public static final String RentHouseActivity = "/aty/rent_house";
    /**
     * 搜索界面
     */
    public static final String SearchActivity = "/aty/search";
    /**
     * 无tab 搜索界面
     */
    public static final String SearchNoTabActivity = "/aty/search_no_tab";
    /**
     * 搜索记录房列表界面
     */
    public static final String SearchRecordHouseActivity = "/aty/search_record_house";
    /**
     * 二手房详情
     */
    public static final String SecondDetailsActivity = "/aty/second_details";
    /**
     * 二手房列表
     */
    public static final String SecondHouseActivity = "/aty/second_house";
    /**
     * 搜索记录添加房源列表
     */
    public static final String SelectRecordHouseActivity = "/aty/select_record_house";
    /**
     * 设置页面
     */
    public static final String SettingAty = "/aty/setting";
    /**
     * 记录首页
     */
    public static final String RecordHouseActivity = "/aty/record_house";
    /**
     * web显示
     */
    public static final String WebViewAty = "/aty/web_view";
    /**
     * 登入短信界面
     */
    public static final String LoginCodeActivity = "/aty/login_code";

    /**
     * Activity route in the /aty group.
     */
    public static final String PrivacyActivity = "/aty/privacy";

}
