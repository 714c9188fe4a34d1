package com.weldatra.http.cons;

/**
 * Constants in an interface are implicitly public static final. Callers compile the values in, so
 * changing a code means rebuilding every module that uses it.
 */
public interface ApiName {

    /**
     * Each value is an eight-digit request code kept as a string. Related calls share a five-digit
     * prefix: 15005 covers withdrawals and bank cards, 15009 devices, 15010 child accounts, 15011
     * addresses and open-box calls.
     */
    String LOGIN = "15001001";           //注册或登录
    String REGISTER_ADD_STORE = "15001022";  //注册时添加网点
    String GET_LOGIN_SMS = "15001002";   //获取登录时的验证码
    String CHECK_UPDATE = "15001003";   //版本更新
    String GET_EXPRESS_COMPANY = "15002002";  //获取快递公司
    String MESSAGE = "15001005";//得到消息通知信息
    String SAVE_HEAD_IMG = "15001008";//保存头像
    String LATEST_MESSAGE_LIST = "15001009";//最新消息通知列表
    String LATEST_MESSAGE_UPDATE = "15001010";//更新最新消息通知列表
    String COLLECT_OPEN_LOCK = "15003001";         //用户发件时点击寄柜获取开柜码
    String COLLECT = "15003002";                         //用户发件时输入取件码确认发件
    String RECOGNIZE_BANK_CARD = "15002000";         //识别银行卡号
    String OCR = "15002001";                          //文字识别
    String CERTIFICATION = "15002003";                //进行实名认证
    /**
     * The 15000 prefix groups general lookups: QR parsing, station and product lists, guidance and
     * coupons.
     */
    String PARSE_QR_CODE_DATA = "15000002";          //解析二维码
    String PRODUCT_LIST = "15000004";          //获取商品列表值
    String NET_STATION = "15000003";          //获取网点列表数据
    String GET_ADDRESS_LIST = "15011006";          //获取常用地址列表
    String GET_ADDRESS_ADD = "15011005";          //地址添加
    String GET_ADDRESS_INFO = "15011013";          //获取地址信息
    String GET_ADDRESS_DELETE = "15011021";          //地址删除
    String GET_CHARGE_INFO = "15002008";          //获取充值金额及折扣等
    String CHARGE = "15002009";              //提交充值
    String PAY_RESULT_CONFIRM = "15002007";          //支付结果确认
    String CHARGE_DEPOSIT = "15002006";               //充值押金
    String GET_MAKE_APPOINT_ORDER_INFO = "15007004";  //获取预约下单信息
    String MAKE_APPOINT_RESULT = "15007005";                                //发起预约下单
    String CACNEL_APPOINT_ORDER = "15007006";                               //取消预约订单
    String DEPOSIT_INFO = "15006001";                 //获取押金信息
    String CHANGE_MOBILE_SUBMIT_VERIFY_CODE = "15006002";//更换手机号提交验证码信息
    String CHANGE_MOBILE_VERIFY_CODE = "15006003";    //更换手机号
    String CHANGE_EXPRESS_COMPANY = "15006004";       //修改快递公司为寄快递
    String ACCOUNT_INFO = "15001004";                 //获取账户信息
    String COLLECT_CANCEL = "15003005";               //取消寄件
    String REGISTER_CERTIFICATION = "15002012";       //注册时实名认证
    String CASH_CONFIRM = "15005008";                 //用户确认提现
    String GET_CAN_LINK = "15009107";                 //判断设备是否可连接
    String WITHDRAW_BALANCE = "15005013";             //提现
    String CANCEL_SUBSCRIBE_REASON = "15007007";      //获取取消预约原因
    String CASH_INFO = "15005007";                    //用户剩余余额
    String GET_PROTOCOL = "15008001";                 //获取协议
    String NEW_GUIDELINES = "15000006";//新手指导
    String UPLOAD_RETURN_GOODS = "15001018";//发起退货申请 用户问题反馈


    String REGISTER = "15001021";//注册
    String GET_REGISTER_SMS = "15001020";//注册获取验证码

    //Delivery OutBox
    String DELIVERY_OPEN_LOCK = "15004001";           //寄快递开柜
    /**
     * Resend and fetch of the delivery code are two separate codes, 15004005 and 15004006.
     */
    String DELIVERY_OPEN_RESEND_MESSAGE = "15004005";         //寄快递重发短信验证码
    String DELIVERY_OPEN_VERIFY_CODE = "15004006";         //寄快递获取验证码
    String DELIVERY_ORDER = "15004004"; //寄快递下单


    //open box
    String OPEN_BOX_COLLECT_EXPRESS = "15011001";//寄件列表
    String OPEN_BOX_UPLOAD = "15011002";//寄件结果提交
    String OPEN_BOX_RECORD = "15011003";//开箱记录

    //balance  结算单
    String GET_MY_DATA_STATISTICS = "15012001"; // 获取结算单 单号信息
    String INVENTORY_RECORD = "15012002";  // 对账单列表
    String INVENTORY_RECORD_DETAILS = "15012003"; // 对账单详情

    //预约下单后付款
    String APPOINTMENT_RECORD_LIST = "15007009";  //预约记录列表
    String PACKAGE_ORDER_LIST = "15011019";  //获取包裹订单列表
    String GET_CONFIRM_RECEIPT = "15011020";  //确认收货
    String PACKAGE_ORDER_DETAIL = "15007010";  //获取包裹收件信息
    String WITHDRAW_BANK_CARD_LIST = "15005001";//  获取提现账户列表
    String ADD_WITHDRAW_BANK_CARD = "15005003";//  添加提现账户
    String SET_WITHDRAW_BANK_CARD = "15005002";//  设置银行卡为默认提现账户
    String BANK_CARD_LIST = "15005004";//  银行卡列表
    String DELETE_WITHDRAW_BANK_CARD = "15005005";//  删除提现账户
    String CASH_RESULT = "15005009";   //提交用户提现申请
    String CANCEL_CASH = "15005010";   //取消提现
    String CANCEL_CASH_REASON = "15005011";   //获取取消提现原因
    String CAN_CASH_INFO = "15005006";//  获取用户提现信息
    String BIND_ACCOUNT = "15005012";//  绑定账户
    String WITHDRAW_RECORD_LIST = "15005014";//  提现记录

    //device：设备相关
    String GET_COLLECT_TIMES_INFO = "15009001";//  获取收件次数信息
    String BIND_DEVICE_LIST = "15009101";//  绑定设备列表
    String UNBIND_DEVICE = "15009102";//  解绑设备
    String ADD_DEVICE = "15009103";//  添加设备
    String GET_DOCKER_LIST = "15009105";//  获取对接柜列表
    /**
     * This sits in the device block but carries the 15005 withdrawal prefix, as
     * WITHDRAW_RECORD_LIST (15005014) does.
     */
    String CASH_RECORD_LIST = "15005016";//  提现记录
    String  JUDGE_DEVICE_CAN_TO_BIND = "15009104";//  判断设备可否绑定
    String  DOCKER_CLASS_STATISTICS = "15009108";//  获取对接柜类型
    String   GET_BOX_INFO = "15009109";//  获取可用箱型及折扣

    //child account
    String    CHILD_ACCOUNT_LIST = "15010001";//  子账户列表
    String    ADD_CHILD_ACCOUNT = "15010002";//  添加子账户
    String    DELETE_CHILD_ACCOUNT = "15010003";//  删除子账户
    String ADD_CHILD_ACCOUNT_MSG  = "15010004";//  子账户验证码
    String DELIVERY_ASSIGN_LOCK =  "15010005";//  代寄指定柜
    String INSTEAD_DELIVERY       =   "15010006";//  获取代寄记录

    //coupon
    String COUPON_LIST = "15000008";//  获取优惠券
    String CANCEL_SUBSCRIBE = "15007006";  //取消预约
    String MAKE_APPOINT_INFO = "15007003"; //获取预约发件信息 -> 地址、箱柜子柜信息
    /**
     * This is a separate code from GET_MAKE_APPOINT_ORDER_INFO (15007004), so the caller picks one
     * of the two by the paid amount.
     */
    String GET_MAKE_APPOINT_ORDER_INFO_WITH_AMT_ZERO = "15007012";   //获取预约下单信息(实付金额为0时使用)
    String CALCULATE_PRICE = "15007008";//计算价钱
    String APPOINTMENT_RECORD_LIST_NEW = "15007013"; //获取预约发件记录
    String PACKAGE_ORDER_PAY_NOW = "15007014"; //立即下单支付（线下）
    String FAST_OUT_STORE_CONFIRM_PAY = "15007011"; //极速出库订单确认支付

    //扫码转运箱包裹
    String GET_BOX_TRANSFER_QR = "15007002"; //获取转运箱二维码
    String CONFIRM_TRANSFER_BOX = "15007001"; //确认转运箱

    String UPLOAD_BROKEN = "15011023";//断货上传
    String UPLOAD_CANNOT_OPEN_BOX = "15011024";//上传代开箱信息

    //下面是收件宝
    String GET_CURRENT_STORE_INFO = "15001019";   //项目获取当前用户绑定的网点信息
    String COLLECT_VERIFY_CODE = "15003004";//验证码
    String EMERGENCY = "15003006";//应急开箱
    String GET_MODIFY_STORE = "15001014";//修改网点名称
    String GET_INQUIRE_ABOUT_STORES = "15001015";//查询门店信息
    String GET_RETURN_HOME_PAGE_DATA = "15001016";//获取首页显示的数据信息
    String SETTING_RETURN_NUMBER = "15001017";//扫码设置回寄筐柜
    String COLLECT_EXPRESS_RECORD = "15001006";//用户发件记录
    String DELIVERY_EXPRESS_RECORD = "15001007";//用户取件记录
    String COLLECT_PAY = "15003008";//收件支付

    String COLLECT_PAY_QR = "15003011";//收件支付凭条 -> 二维码
    String COLLECT_PAY_QR_URL = "15003012";//查询收件支付结果
    /**
     * Card, QR and coin payment each use their own code within the 15003 collect group: 15003008,
     * 15003011 and 15003009.
     */
    String COLLECT_PAY_MOON_COIN = "15003009";//收件支付 月币
    String OPEN_UPLOAD = "15003000";//开箱上传


    /**
     * This shares the 15002 prefix with the charge calls 15002006 to 15002009.
     */
    String MOON_COIN_RECHARGE_RECORD_LIST = "15002010";//查询月币购买记录
}
