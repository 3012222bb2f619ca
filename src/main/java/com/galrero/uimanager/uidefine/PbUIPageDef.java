/*
 * Holds integer page identifiers as public static fields, grouped by numeric prefix into
 * framework, standalone home, status bar, login and account, trade, news, quote, watchlist,
 * analysis, personal, H5, mini-screen and risk pages. The class has no methods. Every field except
 * one is a final compile-time constant, so javac copies its value into each class that reads it,
 * and changing a number means recompiling those readers. The groups interleave: trade pages use
 * both 802xxx and 902xxx values, and several detail pages sit in sections whose prefix does not
 * match their value. Before adding an ID, check it against the whole class, not just its section;
 * the values currently listed are all distinct.
 */
package com.galrero.uimanager.uidefine;

/**
 * Carries only static fields, so its members are read through the class name, and an instance adds
 * nothing.
 */
public class PbUIPageDef {
	/**
	 * Not final, so any code can reassign it at runtime and readers see whatever value it holds at
	 * that moment. Because it is not a compile-time constant, it cannot be used as a switch case
	 * label, unlike the final fields below.
	 */
	public static int SEPERATE_JSD_PAGEID = 19999;
	/* 页面ID */
	public static final int PB_BACK = -1; // 返回上一级页面

	// 600000--- 框架类
	public static final int PBPAGE_ID_EXIT_SDK = 600000;// 退出
	/**
	 * The two navigator IDs follow the exit ID consecutively, so the next free framework value is
	 * 600003.
	 */
	public static final int PBPAGE_ID_FIRST_NAVIGATOR = 600001;
	public static final int PBPAGE_ID_SECOND_NAVIGATOR = 600002;

	// 500001 --- 独立首页
	public static final int PBPAGE_ID_HOMEPAGE_SHENWAN = 500001;

	// 700001 --- 状态栏独立页面
	public static final int PBPAGE_ID_HOMEPAGE_STATEBAR = 700001;
	/**
	 * 705001 and 805001 (PBPAGE_ID_MINE) differ only in the leading digit, as do 700001 and 900001
	 * (PBPAGE_ID_HOMEPAGE).
	 */
	public static final int PBPAGE_ID_MINE_STATEBAR = 705001;

	// 800000 --- 登录及账号类
	public static final int PBPAGE_ID_LOADING = 800000;
	/**
	 * Account IDs skip 800002–800005, 800012 and 800014, and none of those numbers is used
	 * anywhere else in the class.
	 */
	public static final int PBPAGE_ID_HOME_AUTH = 800001;
	public static final int PBPAGE_ID_OPEN_ACC = 800006;
	public static final int PBPAGE_ID_CALL_PHONE = 800007;
	public static final int PBPAGE_ID_SET_PESTURES_PWD = 800008;
	public static final int PBPAGE_ID_VER_PESTURES_PWD = 800009;
	public static final int PBPAGE_ID_WD = 800010;
	public static final int PBPAGE_ID_AUTH_RESTART = 800011;
	public static final int PBPAGE_ID_SEARCH_ALL = 800013; // 全部搜索页面（包含自选股和期权页面）
	public static final int PBPAGE_ID_ZQ_OPEN_ACC = 800015; // 开户页面
	public static final int PBPAGE_ID_DONGWU_ZT = 800016;//股票户产权转托管
	public static final int PBPAGE_ID_QH_QQ_QUICK_SEARCH = 800017; // 期权快速查询
	public static final int PBPAGE_ID_CUSTOM_OPEN_ACC = 800018; //定制开户页面
	/**
	 * Listed among the 8000xx account pages but valued 999001, the only 999xxx number here, so
	 * grouping IDs by value would place it apart from its neighbours.
	 */
	public static final int PBPAGE_ID_HOME_AUTH_MEIERYA = 999001;//认证与登录页
	public static final int PBPAGE_ID_QH_QHQQ_SEARCH = 800019;
	public static final int PBPAGE_ID_QQ_TJD_SEARCH = 800020;

	// 802000 -- 交易页面
	public static final int PBPAGE_ID_TRADE = 802000;

	/**
	 * 802340 and 802341 appear before the 802001 settings IDs, but their values come after the
	 * futures 8023xx run, so source order here does not follow value order.
	 */
	public static final int PBPAGE_ID_TRADE_BIND_YJY_DIALOG = 802340; //首次交易页面一键绑定弹窗
	public static final int PBPAGE_ID_TRADE_BIND_YJY_PROGRESS = 802341; //首次交易页面一键绑定进度条

	public static final int PBPAGE_ID_TRADE_SETTINGS = 802001;
	public static final int PBPAGE_ID_TRADE_LOGIN = 802002;
	public static final int PBPAGE_ID_TRADE_AUTOLOGIN = 802003;
	public static final int PBPAGE_ID_TRADE_CHANGE_PWD = 802004;
	public static final int PBPAGE_ID_TRADE_LOGIN_SUB = 802005;
	public static final int PBPAGE_ID_TRADE_SMS_REGIS = 802006;
	public static final int PBPAGE_ID_TRADE_SERVER_TYPE = 802007;
	/**
	 * 802313–802315 continue the futures numbering after 802312, which is defined further down.
	 * New 8023xx IDs must therefore start above 802315.
	 */
	public static final int PBPAGE_ID_TRADE_QUICK_SEARCH = 802313;
	public static final int PBPAGE_ID_TRADE_FINGERPRING_BIND = 802314; //指纹开户绑定界面
	public static final int PBPAGE_ID_TRADE_FINGER_OPEN = 802315; //指纹开户开启界面

	/**
	 * These two are the only 8024xx values.
	 */
	public static final int PBPAGE_ID_TRADE_QUICK_TRADE = 802400;
	public static final int PBPAGE_ID_TRADE_QUICK_TRADE_LOGIN = 802401;

	/**
	 * Option pages mix 8022xx and 9022xx values, and the tail digits do not identify a page on
	 * their own. For example, 802207 is the contract-select page while 902207 is the
	 * conditional-order page, and 802208 and 902208 are also different pages.
	 */
	public static final int PBPAGE_ID_TRADE_OPTION = 802200;
	public static final int PBPAGE_ID_TRADE_OPTION_XD = 802201;
	public static final int PBPAGE_ID_TRADE_OPTION_MNKH = 902212; //期权模拟开户
	public static final int PBPAGE_ID_TRADE_OPTION_CJ = 902202;//该页面为统一当日成交页面
	public static final int PBPAGE_ID_TRADE_OPTION_WT = 902203;//该页面为统一当日委托页面
	public static final int PBPAGE_ID_TRADE_OPTION_CC = 902206;//该页面为统一查询持仓页面
	public static final int PBPAGE_ID_TRADE_OPTION_TJD = 902207;//该页面为统一条件单页面
	public static final int PBPAGE_ID_TRADE_OPTION_XQ = 802204;
	public static final int PBPAGE_ID_TRADE_OPTION_MORE = 902205;
	public static final int PBPAGE_ID_TRADE_OPTION_ZSZY = 902208;//五档止损止盈
	/**
	 * 902007 breaks the 9022xx pattern of its neighbours and sits next to 902008
	 * (PBPAGE_ID_ANALYSE_STRATEGY), so the 90200x slots are shared between the option and analysis
	 * sections.
	 */
	public static final int PBPAGE_ID_TRADE_OPTION_3V = 902007;//三层V图
	public static final int PBPAGE_ID_TRADE_OPTION_ZDXQ = 802209;//整单行权
	public static final int PBPAGE_ID_TRADE_OPTION_BDSD = 802208; //并单锁单
	public static final int PBPAGE_ID_TRADE_OPTION_SELECT = 802207; //期权选择合约页面
	public static final int PBPAGE_ID_TRADE_OPTION_THREE_V_Fenxi = 802210; //期权委托三层V图区—分析
	public static final int PBPAGE_ID_TRADE_OPTION_THREE_V_WuDang = 802211; //期权委托三层V图区--五挡
	public static final int PBPAGE_ID_TRADE_OPTION_ZHCLBZJ_SH = 802212; //上海期权组合策略保证金计算
	public static final int PBPAGE_ID_TRADE_OPTION_ZHCLBZJ_SZ = 802213; //深圳期权组合策略保证金计算
	public static final int PBPAGE_ID_TRADE_OPTION_HBXQ = 802214; //换保行权
	public static final int PBPAGE_ID_TRADE_OPTION_KC = 802215;//开仓页面
	public static final int PBPAGE_ID_TRADE_OPTION_ZJLS = 902211;//期权资金流水
	public static final int PBPAGE_ID_TRADE_OPTION_YYZZ = 902210;//期权营业资质

	/**
	 * Uses the same 802/902 split as the options block: 8021xx for the root, buy and sell, 80215x
	 * for three sub-pages, and 902103–902107 for the rest.
	 */
	public static final int PBPAGE_ID_TRADE_STOCK = 802100;
	public static final int PBPAGE_ID_TRADE_STOCK_WT = 902103;//股票当日委托页面
	public static final int PBPAGE_ID_TRADE_STOCK_CC = 902104;//股票查询持仓页面
	public static final int PBPAGE_ID_TRADE_STOCK_MORE = 902105;//股票更多页面--查询
	public static final int PBPAGE_ID_TRADE_STOCK_CJ = 902106;//股票当日成交页面
	public static final int PBPAGE_ID_TRADE_STOCK_BUY = 802101;
	public static final int PBPAGE_ID_TRADE_STOCK_SELL = 802102;
	public static final int PBPAGE_ID_TRADE_STOCK_XGSG = 802150;
	public static final int PBPAGE_ID_TRADE_STOCK_XGSG_SGSG = 802151;
	public static final int PBPAGE_ID_TRADE_STOCK_GZNHG = 802152;
	public static final int PBPAGE_ID_TRADE_STOCK_YZZZ = 902107;//股票营业资质页面

	/**
	 * 802500–802507 are contiguous. The 902 entries are out of source order (902511 is listed
	 * before 902509), so pick the next free value by sorting: 902514.
	 */
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ = 802500;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_BUY = 802501;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_SELL = 802502;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RZMR = 802503;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MQHQ = 802504;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RQMC = 802505;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MQHK = 802506;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_XQHQ = 802507;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MORE = 902511;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_WT = 902509;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_CC = 902510;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_CJ = 902512;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_XJHK = 902508;
	public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_DBPHZ = 902513;

	/**
	 * The cash group uses 902702–902707 plus 802701, and 902701 is unused.
	 */
	public static final int PBPAGE_ID_TRADE_CASH = 802700;
	public static final int PBPAGE_ID_TRADE_CASH_WT = 902702;//该页面为统一当日委托页面 股票 持仓 成交 查询更多 均为统一页面
	public static final int PBPAGE_ID_TRADE_CASH_CJ = 902703;
	public static final int PBPAGE_ID_TRADE_CASH_CC = 902704;
	public static final int PBPAGE_ID_TRADE_CASH_MORE = 902705;
	public static final int PBPAGE_ID_TRADE_CASH_ZJXZ = 902706;
	public static final int PBPAGE_ID_TRADE_CASH_CRJ = 902707;
	public static final int PBPAGE_ID_TRADE_CASH_XD = 802701;

	/**
	 * The futures 902 entries run contiguously from 902302 to 902308, and 902301 is unused.
	 */
	public static final int PBPAGE_ID_TRADE_FUTURE = 802300;
	public static final int PBPAGE_ID_TRADE_FUTURE_XD = 802301;
	public static final int PBPAGE_ID_TRADE_FUTURE_WT = 902302;//该页面为统一当日委托页面
	public static final int PBPAGE_ID_TRADE_FUTURE_CJ = 902303;//该页面为统一当日成交页面
	public static final int PBPAGE_ID_TRADE_FUTURE_TJD = 902304;//该页面为统一条件单页面
	public static final int PBPAGE_ID_TRADE_FUTURE_CC = 902305;//该页面为统一查询持仓页面
	public static final int PBPAGE_ID_TRADE_FUTURE_MORE = 902306;//统一查询页面
	public static final int PBPAGE_ID_TRADE_FUTURE_ZJXZ = 902307;//统一查询资金查询
	public static final int PBPAGE_ID_TRADE_FUTURE_YQZZ = 902308;//统一查询营销资质

	/**
	 * These four resume the 8023xx run at 802309. The values 802302–802308 are never used with the
	 * 802 prefix.
	 */
	public static final int PBPAGE_ID_TRADE_FUTURE_JSDWEB = 802309;
	public static final int PBPAGE_ID_TRADE_FUTOPTN_XQ = 802310;
	public static final int PBPAGE_ID_TRADE_FUTOPTN_ZDC = 802311;
	public static final int PBPAGE_ID_TRADE_FUTURE_JSDTXT = 802312;

	/**
	 * Unlike the other trade groups, the order, fill and position IDs here keep the 802 prefix
	 * (802802–802804), and only the query pages use 902. A 902 prefix therefore does not mark
	 * every shared page.
	 */
	public static final int PBPAGE_ID_TRADE_WAIPAN = 802800;
	public static final int PBPAGE_ID_TRADE_WAIPAN_WT = 802802;//该页面为统一当日委托页面
	public static final int PBPAGE_ID_TRADE_WAIPAN_CJ = 802803;//该页面为统一当日成交页面
	public static final int PBPAGE_ID_TRADE_WAIPAN_CC = 802804;//该页面为统一查询持仓页面
	public static final int PBPAGE_ID_TRADE_WAIPAN_MORE = 902805;//统一查询页面
	public static final int PBPAGE_ID_TRADE_WAIPAN_ZJXZ = 902806;//统一查询资金查询
	public static final int PBPAGE_ID_TRADE_WAIPAN_XD = 802801;

	/**
	 * The gold 902 values run 902602–902613 without gaps, but source order differs from value
	 * order (902610 is listed before 902606).
	 */
	public static final int PBPAGE_ID_TRADE_GOLD = 802600;
	public static final int PBPAGE_ID_TRADE_GOLD_XD = 802601;
	public static final int PBPAGE_ID_TRADE_GOLD_WT = 902602;//该页面为统一当日委托页面
	public static final int PBPAGE_ID_TRADE_GOLD_CJ = 902603;//该页面为统一当日成交页面
	public static final int PBPAGE_ID_TRADE_GOLD_CC = 902604;//该页面为统一查询持仓页面
	public static final int PBPAGE_ID_TRADE_GOLD_MORE = 902605;//统一查询页面
	public static final int PBPAGE_ID_TRADE_GOLD_JGSB = 902610;//统一查询价格上报
	public static final int PBPAGE_ID_TRADE_GOLD_KCCX = 902606;//统一查询开仓查询
	public static final int PBPAGE_ID_TRADE_GOLD_THSQ = 902607;//统一查询退货申请
	public static final int PBPAGE_ID_TRADE_GOLD_THCX = 902608;//统一查询退货查询
	public static final int PBPAGE_ID_TRADE_GOLD_LSCJ = 902609;//统一查询历史成交

	public static final int PBPAGE_ID_TRADE_GOLD_YGZZ = 902611;//贵金属银行购买上海黄金资质
	public static final int PBPAGE_ID_TRADE_GOLD_YYZZ = 902612;//贵金属银行中国银行黄金资质
	public static final int PBPAGE_ID_TRADE_GOLD_LSWT = 902613;//贵金属银行历史委托

	/** 新闻 */
	public static final int PBPAGE_ID_NEWS_LIST = 904000;
	/**
	 * News IDs run 904000–904003 contiguously.
	 */
	public static final int PBPAGE_ID_NEWS_CJRL = 904001;
	public static final int PBPAGE_ID_NEWS_DETAIL = 904002;
	public static final int PBPAGE_ID_NEWS_HOME = 904003;//资讯主页面
	/** 报价 */
	public static final int PBPAGE_ID_HQ = 801000;
	/**
	 * Quote IDs use 801xxx, where the hundreds digit picks the sub-block: 1 for stock, 2 for
	 * option, 3 for futures, and 4 to 7 for the sections further down. 801000 and 8010xx sit below
	 * all of them.
	 */
	public static final int PBPAGE_ID_HQ_STOCK = 801100;
	public static final int PBPAGE_ID_HQ_STOCK_HS = 801101;
	public static final int PBPAGE_ID_HQ_STOCK_GZ = 801102;
	public static final int PBPAGE_ID_HQ_STOCK_BK = 801103;
	public static final int PBPAGE_ID_HQ_STOCK_MG = 801104;
	public static final int PBPAGE_ID_HQ_STOCK_HK = 801105;
	public static final int PBPAGE_ID_HQ_STOCK_HGT = 801106;
	public static final int PBPAGE_ID_HQ_STOCK_HS_LIST = 801107;// 沪深苏A美港创建列表
	public static final int PBPAGE_ID_HQ_STOCK_GZ_LIST = 801108;// 沪深苏港创建列表
	public static final int PBPAGE_ID_STOCK_DETAIL_GUPIAO = 801109;//股票详情页
	public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_GUPIAO = 801110;//股票详情页横屏
	public static final int PBPAGE_ID_HQ_STOCK_HY = 801111;
	public static final int PBPAGE_ID_HQ_STOCK_DQ = 801112;
	public static final int PBPAGE_ID_HQ_STOCK_ZT = 801113;
	public static final int PBPAGE_ID_HQ_OPTION = 801200;
	public static final int PBPAGE_ID_HQ_OPTION_SX = 801201;
	public static final int PBPAGE_ID_HQ_OPTION_RCHY = 801202;//热点行业 期权屏幕页创建列表
	public static final int PBPAGE_ID_HQ_QH = 801300;
	public static final int PBPAGE_ID_HQ_QH_ZLHY = 801301; //主力合约
	public static final int PBPAGE_ID_HQ_QH_ZJS = 801302; //中金所
	public static final int PBPAGE_ID_HQ_QH_SQS = 801303; //上期所
	public static final int PBPAGE_ID_HQ_QH_ZSS = 801304; //郑商所
	public static final int PBPAGE_ID_HQ_QH_DSS = 801305; //大商所
	/**
	 * The futures numbering jumps from 801305 to 801308 because 801306 and 801307 are defined in
	 * the focus section below. 801309 is still free.
	 */
	public static final int PBPAGE_ID_HQ_QH_NYZX = 801308;// 主理合约页的能源中心数据
	public static final int PBPAGE_ID_HQ_QHQQ_TX = 801310;//期货期权 添加页面创建列表-调用屏幕
	public static final int PBPAGE_ID_HQ_QHQQ_SX = 801311;//期货期权 删除页面编辑列表
	public static final int PBPAGE_ID_HQ_QHQQ_RCHY = 801312;//期货期权 热点合约创建列表
	public static final int PBPAGE_ID_STOCK_DETAIL_QHQQ = 801313;//期货期权详情
	public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QHQQ = 801314;//期货期权详情横屏

	/**
	 * 801700–801703 are contiguous, and no other constant uses 8017xx.
	 */
	public static final int PBPAGE_ID_HQ_WAIPAN = 801700;//外盘屏
	public static final int PBPAGE_ID_HQ_WP_ALL = 801701;//全部内容
	public static final int PBPAGE_ID_STOCK_DETAIL_WAIPAN = 801702;//外盘详情页
	public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_WAIPAN = 801703;//外盘详情页横屏

	public static final int PBPAGE_ID_HQ_XH = 801400;//现货屏
	public static final int PBPAGE_ID_HQ_XH_RCHY = 801401;//现货屏RCHY创建列表
	public static final int PBPAGE_ID_STOCK_DETAIL_XIANHUO = 801402;//现货详情页
	public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_XIANHUO = 801403;//现货详情页横屏


	/**
	 * The only 8016xx value.
	 */
	public static final int PBPAGE_ID_HQ_MINE = 801600;

	/**
	 * The 8015xx block runs 801500–801503 in both source and value order.
	 */
	public static final int PBPAGE_ID_HQ_GJS = 801500;
	public static final int PBPAGE_ID_HQ_GJS_RCHY = 801501;
	public static final int PBPAGE_ID_STOCK_DETAIL_GJS = 801502;
	public static final int PBPAGE_ID_STOCK_DETAIL_LANDSCAPE_DETAIL_GJS = 801503;

	/** 重点关注 */
	public static final int PBPAGE_ID_STOCK_DETAIL = 801001;//股票详情
	/**
	 * The detail IDs in this section take values inside the quote sub-blocks above. 801203 and
	 * 801204 follow 801202 in the option block, and 801306 and 801307 follow 801305 in the futures
	 * block.
	 */
	public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL = 801002;//股票详情横屏
	public static final int PBPAGE_ID_STOCK_DETAIL_QIHUO = 801306;//期货详情
	public static final int PBPAGE_ID_STOCK_DETAIL_QIQUAN = 801203;//期权详情
	public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QIHUO = 801307;//期货详情横屏
	public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QIQUAN = 801204;//期权详情横屏
	/**
	 * Completes 801001–801003 directly above the 801000 root.
	 */
	public static final int PBPAGE_ID_STOCK_SEARCH = 801003;
	/**
	 * Watchlist IDs run 803000–803003 contiguously.
	 */
	public static final int PBPAGE_ID_SELFSTOCK = 803000;
	public static final int PBPAGE_ID_SELFSTOCK_EDIT = 803001;
	public static final int PBPAGE_ID_SELFSTOCK_BACK = 803002;
	public static final int PBPAGE_ID_SELFSTOCK_MULTICOLUMN = 803003;
	/**
	 * 分析预警页面
	 */
	public static final int PBPAGE_ID_ANALYSE = 804000;
	/**
	 * 804001 is defined last but falls between 804000 and 804002. 902008 belongs to the 902 range
	 * shared with the trade pages.
	 */
	public static final int PBPAGE_ID_ANALYSE_VIX = 804002;
	public static final int PBPAGE_ID_ANALYSE_PIANDU = 804003;
	public static final int PBPAGE_ID_ANALYSE_STRATEGY = 902008;
	public static final int PBPAGE_ID_RING_SELECTION = 804001;
	/**
	 * 我的
	 */
	public static final int PBPAGE_ID_MINE = 805001;
	/**
	 * This section is not a single numeric range. Besides 8050xx it defines 808000, 809000–809002,
	 * 906000, 907000 and 909000.
	 */
	public static final int PBPAGE_ID_JY_SETTING = 805006;
	public static final int PBPAGE_ID_JY_ACCOUT_BIND = 805004;
	public static final int PBPAGE_ID_SYS_SETTING = 805007;
	public static final int PBPAGE_ID_SYS_ADDRESS = 805008;
	public static final int PBPAGE_ID_ABOUT = 805009;
	public static final int PBPAGE_ID_ThirdAPP = 809000;
	public static final int PBPAGE_ID_ThirdAPP_1 = 809001;
	public static final int PBPAGE_ID_ThirdAPP_2 = 809002;
	public static final int PBPAGE_ID_PHONE_MODIFY = 805023;
	public static final int PBPAGE_ID_CLOUDROOM_VEDIO = 805010;
	public static final int PBPAGE_ID_BOCAI = 805025; // 波彩
	public static final int PBPAGE_ID_ACCOUNT_MANAGER = 805011; // 账号管理
	/**
	 * Within 805001–805027, the values 805002, 805003 and 805012–805020 are unused.
	 */
	public static final int PBPAGE_ID_REGISTER = 805005;

	public static final int PBPAGE_ID_HQ_LOGIN = 805024; //行情登录
	public static final int PBPAGE_ID_PRIVACY_POLICY = 805021; //隐私协议
	public static final int PBPAGE_ID_USER_AGREEMENT = 805022; //用户协议
	public static final int PBPAGE_ID_PRIVATE_SETTING = 805026;// 隐私设置
	public static final int PBPAGE_ID_H5_SLIDE = 805027;// 侧滑活动
	public static final int PBPAGE_ID_TOOL = 909000; // 工具类
	public static final int PBPAGE_ID_LICAI = 906000;// 理财
	public static final int PBPAGE_ID_FAXIAN = 907000;// 发现
	public static final int PBPAGE_ID_YTZ_MANAGEMENT = 808000; // 资产管理

	/**
	 * Together with the H5 entries below, the 900xxx range uses 900001, 900003–900005 and 900014.
	 * The values 900002 and 900006–900013 are free.
	 */
	public static final int PBPAGE_ID_HOMEPAGE = 900001;//H5首页
	/**
	 * Shares the 905xxx range with 905003, 905010 and 905012 below.
	 */
	public static final int PBPAGE_ID_USER_CENTER = 905002; // 个人资料
	public static final int PBPAGE_ID_TRADE_HOMEPAGE = 902000; // 交易主页面

	public static final int PBPAGE_ID_MSG_CENTER = 905003;
	public static final int PBPAGE_ID_CHANGE_PWD = 905010;
	public static final int PBPAGE_ID_LOG_UPLOAD = 905012;
	/**
	 * H5 添加
	 */
	public static final int PBPAGE_ID_H5_NATIVE = 900004; //App H5页面
	public static final int PBPAGE_ID_H5 = 900005; //H5页面
	public static final int PBPAGE_ID_STATE_H5 = 900014; //H5状态页

	/**
	 * Falls between 900001 and 900004, filling the gap the H5 section leaves.
	 */
	public static final int PBPAGE_ID_SYSTEM_BROWSER = 900003;//系统浏览器
	/**
	 * 迷你屏
	 */
	public static final int MINI_HQ = 820110;
	public static final int MINI_TRADE_LOGIN = 820111;
	public static final int MINI_OPTION_PAGE = 820112;

	/**
	 * 风险收益
	 */
	public static final int PBPAGE_ID_PERSONAL_INFO = 820000;
	/**
	 * The risk IDs step by ten (820000, 820010 … 820040), leaving the values in between unused.
	 */
	public static final int PBPAGE_ID_RISK_CAP_TEST = 820010;//风评问卷页
	public static final int PBPAGE_ID_RISK_CAP_NOTIFY = 820020;//投资风险告知书
	public static final int PBPAGE_ID_RISK_WARNING_SIGN = 820030;//自主交易风险提示书
	public static final int PBPAGE_ID_NET_MARKET = 820040;//网上营业厅
}
